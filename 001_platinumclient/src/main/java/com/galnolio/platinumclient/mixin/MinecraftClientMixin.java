package com.galnolio.platinumclient.mixin;

import com.galnolio.platinumclient.PlatinumClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {
    @Inject(method = "method_1508", at = @At("HEAD"), remap = false)
    private void platinum$blockDrop(CallbackInfo ci) {
        // If antiDrop is on, field_1869's pressed state is cleared at HEAD, so the rest of
        // method_1508 sees it as not held.
        class_310 client = (class_310) (Object) this;
        if (PlatinumClient.antiDrop && client.field_1690.field_1869.method_1434()) {
            client.field_1690.field_1869.method_23481(false);
        }
    }
}
