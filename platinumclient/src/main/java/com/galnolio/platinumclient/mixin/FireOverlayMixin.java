package com.galnolio.platinumclient.mixin;

import com.galnolio.platinumclient.PlatinumFire;

import net.minecraft.class_4587;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the on-fire overlay render (intermediary method_23070, resolved via remap=false)
 * and hands its matrix stack to {@link PlatinumFire#before}/{@link PlatinumFire#after}.
 * All callbacks are defensive — never crash or block the render pipeline.
 */
@Mixin(class_4603.class)
public class FireOverlayMixin {

    /**
     * The injector is static because the hooked method is static; Mixin requires both to match.
     */
    @Inject(method = "method_23070", at = @At("HEAD"), remap = false, require = 0, expect = 0)
    private static void platinum$fireBefore(class_4587 matrices, @Coerce Object buffers,
                                            @Coerce Object sprite, CallbackInfo ci) {
        try { PlatinumFire.before(matrices); } catch (Throwable ignored) {}
    }

    /**
     * Receives the same matrix stack as the HEAD call. It is skipped if the render throws, so
     * before/after are not guaranteed to pair.
     */
    @Inject(method = "method_23070", at = @At("RETURN"), remap = false, require = 0, expect = 0)
    private static void platinum$fireAfter(class_4587 matrices, @Coerce Object buffers,
                                           @Coerce Object sprite, CallbackInfo ci) {
        try { PlatinumFire.after(matrices); } catch (Throwable ignored) {}
    }
}
