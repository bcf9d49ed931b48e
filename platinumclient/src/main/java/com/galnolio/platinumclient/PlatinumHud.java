package com.galnolio.platinumclient;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The PLATINUM HUD panel: a small positioned, scalable overlay drawn directly on screen.
 * It shows the chosen information (FPS / CPS / PING) whenever the HUD toggle is on.
 */
public final class PlatinumHud {

    /**
     * Static-only holder; there are no instances.
     */
    private PlatinumHud() {}

    /** Draws the panel. */
    public static void render(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        if (!PlatinumClient.hud || mc.field_1724 == null) return;     // off or not in a world
        if (mc.field_1690.field_1842) return;                         // hidden by F1, like the vanilla HUD

        // Every push here is matched by the popMatrix at the end, so no early return may be added
        // between them.
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(PlatinumClient.hudX, PlatinumClient.hudY);
        // Scaling comes after the translate, so hudX/hudY stay in unscaled units and the panel
        // grows from its top-left corner.
        ctx.method_51448().scale(PlatinumClient.hudScale, PlatinumClient.hudScale);

        PlatinumTheme th = PlatinumTheme.current();
        int w = 150;
        // The panel is 45 tall only when FPS takes a row and a second row (CPS or PING) follows;
        // otherwise it is 30.
        int h = (PlatinumClient.fps && (PlatinumClient.cps || PlatinumPing.enabled)) ? 45 : 30;

        ctx.method_25294(0, 0, w, h, th.bg);
        ctx.method_25294(0, 0, w, 2, th.outline);                 // accent bar top
        // The border lines are 2 px thick and drawn over the background fill.
        ctx.method_25294(0, h - 2, w, h, th.outline);
        ctx.method_25294(0, 0, 2, h, th.outline);
        ctx.method_25294(w - 2, 0, w, h, th.outline);

        ctx.method_51439(mc.field_1772, class_2561.method_43470("PLATINUM"), 8, 6, th.text, th.shadow);
        int y = 20;
        if (PlatinumClient.fps) {
            ctx.method_51439(mc.field_1772, class_2561.method_43470("FPS  " + mc.method_47599()), 8, y, th.text, th.shadow);
            y += 12;
        }
        if (PlatinumClient.cps) {
            // CPS shares the FPS row at x = 80, using y - 12 because y has already advanced past
            // that row.
            ctx.method_51439(mc.field_1772, class_2561.method_43470("CPS  " + PlatinumClient.clicks), 80, y - 12, th.text, th.shadow);
        }
        if (PlatinumPing.enabled) {
            int ms = PlatinumPing.latency(mc, mc.field_1724);
            // LOCAL and other negative values are shown as text instead of milliseconds.
            String txt = ms == PlatinumPing.LOCAL ? "PING  Local" : (ms < 0 ? "PING  N/A" : "PING  " + ms + " ms");
            ctx.method_51439(mc.field_1772, class_2561.method_43470(txt), 8, y, th.text, th.shadow);
        }

        ctx.method_51448().popMatrix();
    }
}
