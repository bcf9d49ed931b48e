package com.galnolio.platinumclient;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class PlatinumScreen extends class_437 {
    private final class_437 parent;
    /**
     * 0 is HUD, 1 is PvP and 2 is Performance; only the matching block below adds its buttons.
     */
    private int tab = 0;

    public PlatinumScreen(class_437 parent) {
        super(class_2561.method_43470("Platinum Menu"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The three 100-wide tabs with 5 gaps span cx - 155 to cx + 155, inside the 330-wide panel
        // drawn in method_25394.
        int cx = this.field_22789 / 2;
        int top = 42;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("HUD"), b -> {
            tab = 0;
            // Labels take current values only when widgets are built, so every action calls
            // method_41843 afterwards.
            method_41843();
        }).method_46434(cx - 155, top, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("PvP"), b -> {
            tab = 1;
            method_41843();
        }).method_46434(cx - 50, top, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Performance"), b -> {
            tab = 2;
            method_41843();
        }).method_46434(cx + 55, top, 100, 20).method_46431());

        if (tab == 0) {
            this.method_37063(btn("HUD: " + on(PlatinumClient.hud), cx - 100, 80, 200, b -> {
                PlatinumClient.hud = !PlatinumClient.hud;
                method_41843();
            }));
            this.method_37063(btn("Size: " + Math.round(PlatinumClient.hudScale * 100) + "%", cx - 100, 105, 200, b -> {
                // The size cycles 0.75, 1.0, 1.25, 1.5 and back to 0.75. Steps of 0.25 are exact
                // in float, so 1.5 is reached exactly.
                PlatinumClient.hudScale = PlatinumClient.hudScale >= 1.5F ? 0.75F : PlatinumClient.hudScale + 0.25F;
                method_41843();
            }));
            this.method_37063(btn("Move right", cx - 100, 130, 97, b -> {
                // Ten units here are screen pixels, because the offset is applied before scaling.
                PlatinumClient.hudX += 10;
                method_41843();
            }));
            this.method_37063(btn("Move down", cx + 3, 130, 97, b -> {
                PlatinumClient.hudY += 10;
                method_41843();
            }));
        }

        if (tab == 1) {
            this.method_37063(btn("Clear crystal: " + on(PlatinumClient.clearCrystal), cx - 100, 80, 200, b -> {
                PlatinumClient.clearCrystal = !PlatinumClient.clearCrystal;
                method_41843();
            }));
            this.method_37063(btn("Anti-drop: " + on(PlatinumClient.antiDrop), cx - 100, 105, 200, b -> {
                PlatinumClient.antiDrop = !PlatinumClient.antiDrop;
                method_41843();
            }));
        }

        if (tab == 2) {
            this.method_37063(btn("FPS: " + on(PlatinumClient.fps), cx - 100, 80, 200, b -> {
                PlatinumClient.fps = !PlatinumClient.fps;
                method_41843();
            }));
            this.method_37063(btn("CPS: " + on(PlatinumClient.cps), cx - 100, 105, 200, b -> {
                PlatinumClient.cps = !PlatinumClient.cps;
                method_41843();
            }));
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(cx - 50, field_22790 - 35, 100, 20).method_46431());
    }

    private class_4185 btn(String label, int x, int y, int w, class_4185.class_4241 action) {
        return class_4185.method_46430(class_2561.method_43470(label), action).method_46434(x, y, w, 20).method_46431();
    }

    private String on(boolean enabled) {
        return enabled ? "ON" : "OFF";
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xF0000000);
        graphics.method_25294(this.field_22789 / 2 - 165, 25, this.field_22789 / 2 + 165, this.field_22790 - 20, 0xFF000000);
        graphics.method_25294(this.field_22789 / 2 - 165, 25, this.field_22789 / 2 + 165, 28, 0xFFB04CFF);
        graphics.method_25294(this.field_22789 / 2 - 165, this.field_22790 - 23, this.field_22789 / 2 + 165, this.field_22790 - 20, 0xFFB04CFF);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 30, 0xFFD8A8FF);
        // Backgrounds are drawn first, so the widgets drawn by super appear on top.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
