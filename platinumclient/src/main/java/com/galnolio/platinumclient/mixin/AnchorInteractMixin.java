package com.galnolio.platinumclient.mixin;

import com.galnolio.platinumclient.PlatinumAnchor;

import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks ClientPlayerInteractionManager.interactBlock (intermediary {@code method_2896},
 * resolved via {@code remap=false}) and forwards the call to
 * {@link PlatinumAnchor#before}/{@link PlatinumAnchor#after}.
 *
 * <p>All HEAD/RETURN callbacks are wrapped defensively so an internal failure in the
 * client feature code can never crash or stop interaction.
 */
@Mixin(class_636.class) // ClientPlayerInteractionManager
public class AnchorInteractMixin {

    @Inject(method = "method_2896", at = @At("HEAD"), remap = false, require = 0, expect = 0)
    private void platinum$anchorBefore(@Coerce Object player, @Coerce Object hand,
                                       @Coerce Object hit, CallbackInfoReturnable<Object> cir) {
        try { PlatinumAnchor.before(player, hand, hit); } catch (Throwable ignored) { /* never break interaction */ }
    }

    /**
     * RETURN runs only on a normal return. If the method throws, before() runs without a matching
     * after().
     */
    @Inject(method = "method_2896", at = @At("RETURN"), remap = false, require = 0, expect = 0)
    private void platinum$anchorAfter(@Coerce Object player, @Coerce Object hand,
                                      @Coerce Object hit, CallbackInfoReturnable<Object> cir) {
        try { PlatinumAnchor.after(player); } catch (Throwable ignored) { /* never break interaction */ }
    }
}
