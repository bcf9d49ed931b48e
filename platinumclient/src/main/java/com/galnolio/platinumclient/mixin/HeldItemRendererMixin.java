package com.galnolio.platinumclient.mixin;

import com.galnolio.platinumclient.PlatinumItem;

import net.minecraft.class_4587;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Item Offset — hooks HeldItemRenderer.renderFirstPersonItem (intermediary method_3228,
 * resolved via remap=false) and pushes a constant Y translation onto the matrix stack
 * for the duration of the call.
 *
 * <p>The RETURN callback removes exactly what the HEAD callback added (only when it
 * actually applied), using the recorded applied value so the pop always matches the push.
 * All callbacks are wrapped defensively so an internal failure can never crash rendering.
 */
@Mixin(class_759.class) // HeldItemRenderer
public class HeldItemRendererMixin {

    @Inject(method = "method_3228", at = @At("HEAD"), remap = false, require = 0, expect = 0)
    private void platinum$itemUp(@Coerce Object player, float tickDelta, float pitch,
                                 @Coerce Object hand, float swingProgress, @Coerce Object stack,
                                 float equipProgress, class_4587 matrices,
                                 @Coerce Object vertexConsumers, int light, CallbackInfo ci) {
        // Reset first so a value left over from a call whose RETURN never ran is not reversed
        // here.
        PlatinumItem.applied = 0.0f;
        float y = PlatinumItem.offset;
        if (y != 0.0f) {
            try {
                matrices.method_22904(0.0, y, 0.0);
                // Recorded only after the shift succeeds, so RETURN never reverses a shift that
                // did not happen. For example, offset 0.1 gives +0.1 here and −0.1 on return.
                PlatinumItem.applied = y;
            } catch (Throwable ignored) { /* never break rendering */ }
        }
    }

    @Inject(method = "method_3228", at = @At("RETURN"), remap = false, require = 0, expect = 0)
    private void platinum$itemDown(@Coerce Object player, float tickDelta, float pitch,
                                   @Coerce Object hand, float swingProgress, @Coerce Object stack,
                                   float equipProgress, class_4587 matrices,
                                   @Coerce Object vertexConsumers, int light, CallbackInfo ci) {
        // Uses the recorded value, not the current offset, so a setting change mid-render cannot
        // unbalance the stack.
        float y = PlatinumItem.applied;
        if (y != 0.0f) {
            // Cleared before reversing so a failed reverse is not attempted again.
            PlatinumItem.applied = 0.0f;
            try {
                matrices.method_22904(0.0, -y, 0.0);
            } catch (Throwable ignored) { /* never break rendering */ }
        }
    }
}
