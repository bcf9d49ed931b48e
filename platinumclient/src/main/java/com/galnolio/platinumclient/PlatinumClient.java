package com.galnolio.platinumclient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;

public final class PlatinumClient implements ClientModInitializer {
    /**
     * Static initialisers run in text order, so these defaults are assigned before the static
     * block below and the loaded settings then overwrite them. Moving the block above these fields
     * would let the defaults win.
     */
    public static boolean hud        = true;
    public static boolean clearCrystal = true;
    public static boolean antiDrop   = true;
    public static boolean fps        = true;
    public static boolean cps        = true;
    // Apparence du HUD (échelle) et position, rechargées depuis la configuration Platinum.
    public static float hudScale = 1.0f;
    public static float hudX = 8, hudY = 8;

    private static net.minecraft.class_304 menuKey;
    public static int clicks; private static long clickWindow;

    // Charger les réglages enregistrés avant toute frame.
    static { PlatinumConfig.load(); }

    @Override public void onInitializeClient() {
        menuKey = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304("key.platinumclient.menu", net.minecraft.class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT,
                net.minecraft.class_304.class_11900.method_74698(class_2960.method_60655("platinumclient", "main"))));
        net.minecraft.class_304 clickKey = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304("key.platinumclient.cps_click", net.minecraft.class_3675.class_307.field_1672, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT,
                net.minecraft.class_304.class_11900.method_74698(class_2960.method_60655("platinumclient", "cps"))));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Ouvre le menu si aucun écran n'est affiché ; compte les clics sur une fenêtre d'une seconde.
            if (menuKey.method_1436() && client.field_1755 == null) client.method_1507(new PlatinumScreen(null));
            // These are fixed windows, not sliding ones. Once more than 1000 ms have passed since
            // the window began, the count restarts at 0 before this tick's click is counted.
            // clickWindow starts at 0, so the first tick opens a new window.
            if (System.currentTimeMillis() - clickWindow > 1000) { clicks = 0; clickWindow = System.currentTimeMillis(); }
            if (clickKey.method_1436()) clicks++;
        });
        HudRenderCallback.EVENT.register((ctx, tick) -> renderHud(ctx));
    }

    /** Dessin du HUD, délégué à PlatinumHud. */
    public static void renderHud(net.minecraft.class_332 ctx) {
        PlatinumHud.render(ctx);
    }

    /** Bref message de confirmation affiché au joueur. */
    public static void toggle(String label) {
        net.minecraft.class_310.method_1551().field_1724.method_7353(net.minecraft.class_2561.method_43470("§dPlatinum §8» §f" + label), true);
    }
}
