package com.galnolio.platinumclient.mixin;

import com.galnolio.platinumclient.PlatinumClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Block Drops — hooks MinecraftClient method_1508 at HEAD (resolved via remap=false).
 * While the setting is enabled it consumes the drop key's presses before the game reads them.
 */
@Mixin(class_310.class) // MinecraftClient
public abstract class MinecraftClientMixin {

    @Inject(method = "method_1508", at = @At("HEAD"), remap = false)
    private void platinum$blockDrop(CallbackInfo ci) {
        // The double cast is needed because the mixin class is not a compile-time subtype of
        // class_310.
        class_310 client = (class_310) (Object) this;
        // The && short-circuits, so the key state is queried only while antiDrop is enabled.
        if (PlatinumClient.antiDrop && client.field_1690.field_1869.method_1436()) {
            client.field_1690.field_1869.method_1436();
        }
    }
}
