package com.galnolio.platinumclient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Plain static toggles, shared by the HUD, PlatinumScreen and MinecraftClientMixin, which read
 * them on each frame or call.
 */
public final class PlatinumClient implements ClientModInitializer {
    public static boolean hud = true;
    public static boolean clearCrystal = true;
    public static boolean antiDrop = true;
    public static boolean fps = true;
    public static boolean cps = true;
    public static float hudScale = 1.0F;
    public static float hudX = 8.0F;
    public static float hudY = 8.0F;

    private static class_304 menuKey;
    private static int clicks;
    private static long clickWindow;

    @Override
    public void onInitializeClient() {
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.platinumclient.menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                class_304.class_11900.method_74698(class_2960.method_60655("platinumclient", "main"))
        ));
        class_304 clickKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.platinumclient.cps_click",
                class_3675.class_307.field_1672,
                GLFW.GLFW_MOUSE_BUTTON_LEFT,
                class_304.class_11900.method_74698(class_2960.method_60655("platinumclient", "cps"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Opens only when no screen is shown, so it never replaces another screen; a null
            // parent makes Done close to no screen.
            if (menuKey.method_1436() && client.field_1755 == null) {
                client.method_1507(new PlatinumScreen(null));
            }
            if (clickKey.method_1436()) {
                clicks++;
            }
            // The click counter is reset once per second.
            if (System.currentTimeMillis() - clickWindow > 1000) {
                clicks = 0;
                clickWindow = System.currentTimeMillis();
            }
        });

        HudRenderCallback.EVENT.register((context, tickCounter) -> renderHud(context));
    }

    public static void renderHud(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        // Returning before pushMatrix keeps the push and pop balanced.
        if (!hud || mc.field_1724 == null || mc.field_1690.field_1842) {
            return;
        }
        ctx.method_51448().pushMatrix();
        // Translate comes before scale, so hudX and hudY stay unscaled pixels and the box grows
        // from its top-left corner.
        ctx.method_51448().translate(hudX, hudY);
        ctx.method_51448().scale(hudScale, hudScale);

        int w = 150;
        // Two rows are needed only when both FPS and CPS show.
        int h = fps && cps ? 45 : 30;
        // Fill takes corners: with h = 45, the bottom border covers rows 43 to 45.
        ctx.method_25294(0, 0, w, h, 0xE8000000);
        ctx.method_25294(0, 0, w, 2, 0xFFB04CFF);
        ctx.method_25294(0, h - 2, w, h, 0xFFB04CFF);
        ctx.method_25294(0, 0, 2, h, 0xFFB04CFF);
        ctx.method_25294(w - 2, 0, w, h, 0xFFB04CFF);
        ctx.method_51439(mc.field_1772, class_2561.method_43470("PLATINUM"), 8, 6, 0xFFD8A8FF, true);

        int y = 20;
        if (fps) {
            ctx.method_51439(mc.field_1772, class_2561.method_43470("FPS  " + mc.method_47599()), 8, y, 0xFFFFFFFF, true);
            y += 12;
        }
        if (cps) {
            // When FPS is drawn, y - 12 undoes its step and places CPS on the same row, at x 80.
            ctx.method_51439(mc.field_1772, class_2561.method_43470("CPS  " + clicks), 80, y - 12, 0xFFFFFFFF, true);
        }
        ctx.method_51448().popMatrix();
    }

    public static void toggle(String label) {
        class_310 mc = class_310.method_1551();
        // field_1724 is used without a check, so it must be non-null when this is called.
        mc.field_1724.method_7353(class_2561.method_43470("§dPlatinum §8» §f" + label), true);
    }
}
