/*
 * Builds and draws a tabbed settings menu whose buttons and sliders write straight into static
 * fields of PlatinumClient, PlatinumTheme, PlatinumItem, PlatinumAnchor, PlatinumFire,
 * PlatinumCrystal and PlatinumPing, and persists them with PlatinumConfig.save. method_25426 lays
 * out the buttons for the current page (HUD, PvP, Performance or the theme picker) through mk,
 * which records each rectangle and label so that themedButtons can repaint them flat in
 * method_25394. Sliders are not widgets: on each frame they poll the left mouse button through
 * GLFW, start a drag on a fresh press inside the track, map the pointer to a value and limit how
 * often they save. A separate placement mode replaces the whole menu with a draggable HUD outline
 * driven by raw right-click, arrow and ENTER input. method_25419 backs out of placement first,
 * then the picker, then the menu itself.
 */
package com.galnolio.platinumclient;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Menu with a visible outline around every button. Buttons snapshot their rectangles during
 * layout and are drawn by the themed renderer.
 */
public class PlatinumScreen extends class_437 {

    /**
     * Screen handed to field_22787.method_1507 when the menu is left through method_25419; this
     * class stores it and never draws it.
     */
    private final class_437 parent;

    /** Active tab: 0 = HUD, 1 = PvP, 2 = Performance. */
    private int tab = 0;

    /** When true, the menu shows the theme chooser instead of the normal tabs. */
    private boolean themeMenu = false;

    /**
     * Rectangles {x, y, w, h} of every button made through mk, index-matched with uiLabel. Both
     * lists are cleared at the start of method_25426, so each layout starts from empty and
     * themedButtons never repaints a button from an earlier layout.
     */
    private final java.util.ArrayList<int[]> uiRect = new java.util.ArrayList<>();
    private final java.util.ArrayList<String> uiLabel = new java.util.ArrayList<>();

    // Placement-mode state (the menu has no background in this mode).
    private boolean placing;
    /**
     * True while the placement box follows the mouse; fresh right-clicks in renderPlacing toggle
     * it.
     */
    private boolean grab;
    /**
     * Previous-frame states of the right button and ENTER, so renderPlacing acts only on the press
     * edge and not for as long as a key is held.
     */
    private boolean rmbWas;
    private boolean enterWas;
    /**
     * Pointer position inside the box at pick-up, so the box keeps that offset instead of snapping
     * its corner to the cursor.
     */
    private float offX, offY;
    /**
     * Position and scale captured when Place is pressed; method_25419 writes them back when
     * placement is cancelled.
     */
    private float origX, origY, origScale;

    /** Item-height slider state. */
    private boolean sliding;
    /**
     * Left-button state from the previous frame for the height slider; a drag starts only on a
     * press that begins inside the track.
     */
    private boolean lmbWas;
    /**
     * Time of the last save during a height drag, which limits saves to one per 400 ms.
     */
    private long lastSliderSave;

    /** Opacity, anchor-limit and fire-height slider state. */
    private boolean opSliding;
    private boolean anSliding;
    private boolean fireSliding;
    /**
     * Each slider keeps its own previous-button flag and last-save time, so a press edge or save
     * throttle on one slider never affects another.
     */
    private boolean fireLmbWas;
    private long lastFireSave;
    private boolean anLmbWas;
    private long lastAnSave;
    private boolean opLmbWas;
    private long lastOpSave;
    /** Debounce for UP/DOWN scaling. */
    private long lastScaleMs;

    /**
     * The title text is what method_25394 centres at y = 30; parent is kept for the exit path.
     */
    public PlatinumScreen(class_437 parent) {
        super(class_2561.method_43470("Platinum Menu"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        uiRect.clear();
        uiLabel.clear();
        // In placement mode no widgets are added; UP/DOWN/ENTER are read from the raw window.
        if (this.placing) return;

        // Theme picker: its own compact page with a "Back" button.
        if (this.themeMenu) {
            buildThemeMenu();
            return;
        }

        // Everything is centred on cx. The three 100-wide tab buttons at cx-155, cx-50 and cx+55
        // leave 5 px gaps and span cx-155 to cx+155, inside the panel drawn from cx-165 to cx+165.
        int cx = this.field_22789 / 2;
        int top = 42;

        this.method_37063(mk("HUD", cx - 155, top, 100, 20, b -> { this.tab = 0; this.method_41843(); }));
        this.method_37063(mk("PvP", cx - 50, top, 100, 20, b -> { this.tab = 1; this.method_41843(); }));
        this.method_37063(mk("Performance", cx + 55, top, 100, 20, b -> { this.tab = 2; this.method_41843(); }));

        // HUD tab rows sit at y 80, 105, 130, then 180 and 205. y 155 is left free for the opacity
        // slider, which is drawn by hand rather than added as a widget.
        if (this.tab == 0) {
            this.method_37063(btn("HUD: " + on(PlatinumClient.hud), cx - 100, 80, 200,
                    b -> { PlatinumClient.hud = !PlatinumClient.hud; PlatinumConfig.save(); this.method_41843(); }));
            this.method_37063(btn("Place", cx - 100, 105, 200, b -> {
                PlatinumClient.hud = true; // turn HUD on while placing
                this.origX = PlatinumClient.hudX;
                this.origY = PlatinumClient.hudY;
                this.origScale = PlatinumClient.hudScale;
                // A right button or ENTER that is already down on the first placement frame must
                // be released and pressed again before it counts.
                this.placing = true; this.grab = false; this.rmbWas = true; this.enterWas = true; // require fresh clicks
                this.method_41843();
            }));
            this.method_37063(btn("THEME", cx - 100, 130, 200, b -> { this.themeMenu = true; this.method_41843(); }));
            // Cycles the scale in 0.25 steps and wraps past 1.5: 0.75, 1.0, 1.25, 1.5, then 0.75.
            // A scale left off that grid by placement, such as 1.05, steps to 1.3, then 1.55,
            // which is at least 1.5, so the next press gives 0.75. This button does not call
            // PlatinumConfig.save; the value is saved when method_25419 leaves the menu.
            this.method_37063(btn("Size: " + Math.round(PlatinumClient.hudScale * 100) + "%", cx - 100, 180, 200, b -> {
                PlatinumClient.hudScale = PlatinumClient.hudScale >= 1.5F ? 0.75F : PlatinumClient.hudScale + 0.25F;
                method_41843();
            }));
            // Each press adds 10 to the stored position. This screen clamps hudX and hudY only
            // inside renderPlacing, and neither move button saves at once.
            this.method_37063(btn("Move right", cx - 100, 205, 97, b -> {
                PlatinumClient.hudX += 10;
                method_41843();
            }));
            this.method_37063(btn("Move down", cx + 3, 205, 97, b -> {
                PlatinumClient.hudY += 10;
                method_41843();
            }));
        }

        // PvP rows: toggles at 80 and 105, the 148-wide height slider at 130 with Reset in the 4
        // px gap after it (the slider ends at cx+48 and Reset starts at cx+52), the anchor slider
        // at 155, the fire slider at 180 and Clear crystal at 205.
        if (this.tab == 1) {
            this.method_37063(btn("CRYSTAL LOCK: " + on(PlatinumCrystal.enabled), cx - 100, 80, 200,
                    b -> { PlatinumCrystal.enabled = !PlatinumCrystal.enabled; PlatinumConfig.save(); this.method_41843(); }));
            this.method_37063(btn("Anti-drop: " + on(PlatinumClient.antiDrop), cx - 100, 105, 200,
                    b -> { PlatinumClient.antiDrop = !PlatinumClient.antiDrop; PlatinumConfig.save(); this.method_41843(); }));
            // Reset sets the offset straight to 0 without a rebuild. heightSlider reads
            // PlatinumItem.offset on every frame, so the handle and the Default label update on
            // the next draw.
            this.method_37063(btn("Reset", cx + 52, 130, 48, b -> { PlatinumItem.offset = 0f; PlatinumConfig.save(); }));
            // Clear crystal is the one PvP toggle that does not save at once; it is saved when
            // method_25419 leaves the menu.
            this.method_37063(btn("Clear crystal: " + on(PlatinumClient.clearCrystal), cx - 100, 205, 200, b -> {
                PlatinumClient.clearCrystal = !PlatinumClient.clearCrystal;
                method_41843();
            }));
        }

        // Performance has only these three toggles and no slider, and method_25394 clears every
        // drag flag while this tab shows.
        if (this.tab == 2) {
            this.method_37063(btn("FPS: " + on(PlatinumClient.fps), cx - 100, 80, 200,
                    b -> { PlatinumClient.fps = !PlatinumClient.fps; PlatinumConfig.save(); this.method_41843(); }));
            this.method_37063(btn("CPS: " + on(PlatinumClient.cps), cx - 100, 105, 200,
                    b -> { PlatinumClient.cps = !PlatinumClient.cps; PlatinumConfig.save(); this.method_41843(); }));
            this.method_37063(btn("Ping: " + on(PlatinumPing.enabled), cx - 100, 130, 200,
                    b -> { PlatinumPing.enabled = !PlatinumPing.enabled; PlatinumConfig.save(); this.method_41843(); }));
        }

        // Done sits 35 px above the bottom on each tab and goes through method_25419, the same
        // path that saves and hands back to the parent.
        this.method_37063(mk("Done", cx - 50, this.field_22790 - 35, 100, 20, b -> this.method_25419()));
    }

    /** Build a button and remember its rectangle + label for the themed renderer. */
    private net.minecraft.class_4185 btn(String label, int x, int y, int w, net.minecraft.class_4185.class_4241 cb) {
        // Every row button is 20 px high, which lets themedButtons centre the 8 px text at y + 6.
        return mk(label, x, y, w, 20, cb);
    }

    private net.minecraft.class_4185 mk(String label, int x, int y, int w, int h, net.minecraft.class_4185.class_4241 cb) {
        // Recording the rectangle before building the button keeps uiRect, uiLabel and the widget
        // order in step; the themed draw reads only these two lists, never the built button.
        uiRect.add(new int[]{x, y, w, h});
        uiLabel.add(label);
        return net.minecraft.class_4185.method_46430(class_2561.method_43470(label), cb)
                .method_46434(x, y, w, h).method_46431();
    }

    /** Draw flat, theme-adapted rectangle buttons instead of MC's textured ones. */
    private void themedButtons(class_332 g, int mx, int my) {
        PlatinumTheme t = PlatinumTheme.current();
        int fill = t.button();
        int hover = t.buttonHover();
        int txt = t.buttonText();
        for (int i = 0; i < uiRect.size(); i++) {
            int[] r = uiRect.get(i);
            // The hit test is half-open, so a pointer on the right or bottom edge pixel is not
            // hovering. With x = 10 and w = 100, x 109 hovers and x 110 does not.
            boolean hov = mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
            // Two fills make a 1 px border: the outline colour over the whole rectangle, then the
            // inner rectangle inset by 1 on each side.
            g.method_25294(r[0], r[1], r[0] + r[2], r[1] + r[3], t.outline); // border
            g.method_25294(r[0] + 1, r[1] + 1, r[0] + r[2] - 1, r[1] + r[3] - 1, hov ? hover : fill);
            // The label is centred horizontally and placed at y + (h - 8) / 2, which is y + 6 for
            // a 20 px button.
            g.method_27534(this.field_22793, class_2561.method_43470(uiLabel.get(i)),
                    r[0] + r[2] / 2, r[1] + (r[3] - 8) / 2, txt);
        }
    }

    private String on(boolean b) { return b ? "ON" : "OFF"; }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Placement skips the backdrop, the widgets and every slider; renderPlacing both reads the
        // input and draws.
        if (this.placing) {
            // No dim/borders: you can see the box and read the live values. Widgets
            // aren't registered while placing, so nothing is drawn or clicked.
            renderPlacing(g, mouseX, mouseY);
            return;
        }
        // Handle opacity slider input before anything is drawn.
        if (!this.themeMenu && this.tab == 0) {
            opacityInput(mouseX, mouseY);
        }
        // A full-screen fill at alpha 0x40 over black comes first, then the theme panel, 330 px
        // wide, from y 25 down to 20 px above the bottom, with 3 px outline bars along its top and
        // bottom edges.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x40000000);
        PlatinumTheme th = PlatinumTheme.current();
        // Panel backdrop, border and title use the theme so every theme looks styled.
        g.method_25294(this.field_22789 / 2 - 165, 25, this.field_22789 / 2 + 165, this.field_22790 - 20, th.panel());
        g.method_25294(this.field_22789 / 2 - 165, 25, this.field_22789 / 2 + 165, 28, th.outline);
        g.method_25294(this.field_22789 / 2 - 165, this.field_22790 - 23, this.field_22789 / 2 + 165, this.field_22790 - 20, th.outline);
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 30, th.menuText());
        // super draws the registered widgets first; themedButtons then paints over each recorded
        // rectangle, so the flat buttons cover the textured ones.
        super.method_25394(g, mouseX, mouseY, partialTick);
        themedButtons(g, mouseX, mouseY); // draw themed buttons over the vanilla ones
        // Only the sliders on the visible page run, and every other drag flag is forced false, so
        // a drag cannot stay active on a page that is no longer shown. The PvP sliders read their
        // mouse input inside these draw calls, so they react only while that tab is drawn.
        if (this.themeMenu) {
            themeExtras(g);
            this.sliding = false;
            this.opSliding = false;
            this.anSliding = false;
            this.fireSliding = false;
        } else if (this.tab == 1) {
            heightSlider(g, mouseX, mouseY);
            anchorSlider(g, mouseX, mouseY);
            fireSlider(g, mouseX, mouseY);
            this.opSliding = false;
        } else if (this.tab == 0) {
            this.sliding = false;
            this.anSliding = false;
            this.fireSliding = false;
            opacitySlider(g, mouseX, mouseY);
        } else {
            this.sliding = false;
            this.opSliding = false;
            this.anSliding = false;
            this.fireSliding = false;
        }
    }

    /** Drag the slider to change menu opacity (HUD tab, under THEME). */
    private void opacityInput(int mx, int my) {
        // Track geometry must match opacitySlider exactly: x from cx-100, 200 wide, y 155 to 175.
        // The usable span is inset 4 px on each side, so 192 px map to t from 0 to 1.
        int sx = this.field_22789 / 2 - 100;
        int sy = 155;
        int sw = 200;
        int sh = 20;

        boolean lmb = false;
        // GLFW is polled directly for the left button on every frame. With a null field_22787 the
        // button reads as released, which ends any drag.
        if (this.field_22787 != null) {
            long win = this.field_22787.method_22683().method_4490();
            lmb = org.lwjgl.glfw.GLFW.glfwGetMouseButton(win, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        }
        boolean inside = mx >= sx && mx <= sx + sw && my >= sy && my <= sy + sh;
        // A drag starts only on the frame the button goes down with the pointer inside; holding
        // the button and moving onto the track does nothing. Release ends the drag and saves once.
        if (lmb && !this.opLmbWas && inside) this.opSliding = true;
        if (!lmb && this.opSliding) {
            this.opSliding = false;
            PlatinumConfig.save();
        }
        this.opLmbWas = lmb;

        if (opSliding) {
            float range = 0.70f; // Opaque(1.0) - Translucent(0.3)
            // Worked example: a pointer at sx + 100 gives t = 96 / 192 = 0.5 and v = OPACITY_MIN +
            // 0.35. A pointer left of sx + 4 clamps t to 0, and one right of sx + 196 clamps it to
            // 1.
            float t = (float) (mx - (sx + 4)) / (sw - 8);
            t = Math.max(0f, Math.min(1f, t));
            float v = PlatinumTheme.OPACITY_MIN + t * range;
            // Snap to hundredths, then lock onto the default value when close.
            v = Math.round(v * 100f) / 100f;
            // After rounding to hundredths (0.4567 becomes 0.46), any value within 0.012 of
            // OPACITY_DEFAULT, such as one 0.01 away, becomes the default exactly. The final clamp
            // keeps the result inside OPACITY_MIN to OPACITY_MAX.
            if (Math.abs(v - PlatinumTheme.OPACITY_DEFAULT) < 0.012f) v = PlatinumTheme.OPACITY_DEFAULT;
            PlatinumTheme.opacity = Math.max(PlatinumTheme.OPACITY_MIN, Math.min(PlatinumTheme.OPACITY_MAX, v));
            long nowMs = System.currentTimeMillis();
            // During a drag, saves happen at most every 400 ms. lastOpSave starts at 0, so the
            // first dragging frame saves at once, and the release branch above adds one final
            // save.
            if (nowMs - lastOpSave > 400) {
                lastOpSave = nowMs;
                PlatinumConfig.save();
            }
        }
    }

    /** Draw the theme-styled menu-opacity slider (HUD tab). */
    private void opacitySlider(net.minecraft.class_332 g, int mx, int my) {
        int sx = this.field_22789 / 2 - 100;
        int sy = 155;
        int sw = 200;
        int sh = 20;
        boolean inside = mx >= sx && mx <= sx + sw && my >= sy && my <= sy + sh;
        float range = 0.70f;
        PlatinumTheme st = PlatinumTheme.current();
        int stxt = st.buttonText();
        // Handle position reverses the mapping in opacityInput: t = (opacity - OPACITY_MIN) /
        // 0.70, then hx = sx + 4 + round(t * 192), so a value of OPACITY_MIN + 0.35 draws at sx +
        // 100.
        float t = (PlatinumTheme.opacity - PlatinumTheme.OPACITY_MIN) / range;
        int hx = sx + 4 + Math.round(t * (sw - 8));
        g.method_25294(sx, sy, sx + sw, sy + sh, st.outline);
        g.method_25294(sx + 1, sy + 1, sx + sw - 1, sy + sh - 1, (inside || opSliding) ? st.buttonHover() : st.button());
        int mid = sx + 4 + Math.round((PlatinumTheme.OPACITY_DEFAULT - PlatinumTheme.OPACITY_MIN) / range * (sw - 8)); // tick at the default value
        g.method_25294(mid, sy + 3, mid + 1, sy + sh - 3, PlatinumTheme.mix(st.button(), stxt, 0.40f));
        // The handle is 4 px wide at rest and 6 px while dragging, centred on hx.
        int hw2 = opSliding ? 3 : 2;
        g.method_25294(hx - hw2, sy + 2, hx + hw2, sy + sh - 2, stxt);
        g.method_27534(this.field_22793,
                class_2561.method_43470("Opacity: " + Math.round(PlatinumTheme.opacity * 100) + "%"),
                sx + sw / 2, sy + 6, stxt);
    }

    /** Drag the slider to change the fire height (PvP tab). */
    private void fireSlider(net.minecraft.class_332 g, int mx, int my) {
        int sx = this.field_22789 / 2 - 100;
        int sy = 180;
        int sw = 200;
        int sh = 20;

        // Uses the same press-edge and release logic as opacityInput, but this slider reads its
        // input inside its draw method.
        boolean lmb = false;
        if (this.field_22787 != null) {
            long win = this.field_22787.method_22683().method_4490();
            lmb = org.lwjgl.glfw.GLFW.glfwGetMouseButton(win, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        }
        boolean inside = mx >= sx && mx <= sx + sw && my >= sy && my <= sy + sh;
        if (lmb && !this.fireLmbWas && inside) this.fireSliding = true;
        if (!lmb && this.fireSliding) {
            this.fireSliding = false;
            PlatinumConfig.save();
        }
        this.fireLmbWas = lmb;

        float max = PlatinumFire.MAX, min = PlatinumFire.MIN, range = max - min;
        if (fireSliding) {
            float t = (float) (mx - (sx + 4)) / (sw - 8);
            t = Math.max(0f, Math.min(1f, t));
            // The raw value min + t * range passes through PlatinumFire.snap before it is stored;
            // no further clamp is applied here.
            PlatinumFire.height = PlatinumFire.snap(min + t * range);
            long nowMs = System.currentTimeMillis();
            if (nowMs - lastFireSave > 400) {
                lastFireSave = nowMs;
                PlatinumConfig.save();
            }
        }

        PlatinumTheme st = PlatinumTheme.current();
        int stxt = st.buttonText();
        float t = (PlatinumFire.height - min) / range;
        int hx = sx + 4 + Math.round(t * (sw - 8));
        g.method_25294(sx, sy, sx + sw, sy + sh, st.outline);
        g.method_25294(sx + 1, sy + 1, sx + sw - 1, sy + sh - 1, (inside || fireSliding) ? st.buttonHover() : st.button());
        for (int i = 1; i <= 4; i++) { // quarter ticks on a 0.1-1.0 range
            // Ticks mark the fixed values 0.25, 0.5, 0.75 and 1.0 mapped into MIN..MAX, not
            // quarters of the track.
            int tx = sx + 4 + Math.round((i * 0.25f - min) / range * (sw - 8));
            g.method_25294(tx, sy + 3, tx + 1, sy + sh - 3, PlatinumTheme.mix(st.button(), stxt, 0.40f));
        }
        int hw2 = fireSliding ? 3 : 2;
        g.method_25294(hx - hw2, sy + 2, hx + hw2, sy + sh - 2, stxt);
        // Locale.ROOT keeps the decimal point a dot whatever the system locale, and the value
        // shows with two decimals.
        g.method_27534(this.field_22793,
                class_2561.method_43470("FIRE HEIGHT: " + String.format(java.util.Locale.ROOT, "%.2f", PlatinumFire.height)),
                sx + sw / 2, sy + 6, stxt);
    }

    /** Drag the slider to change the anchor limit (1-4). */
    private void anchorSlider(net.minecraft.class_332 g, int mx, int my) {
        int sx = this.field_22789 / 2 - 100;
        int sy = 155;
        int sw = 200;
        int sh = 20;

        boolean lmb = false;
        if (this.field_22787 != null) {
            long win = this.field_22787.method_22683().method_4490();
            lmb = org.lwjgl.glfw.GLFW.glfwGetMouseButton(win, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        }
        boolean inside = mx >= sx && mx <= sx + sw && my >= sy && my <= sy + sh;
        if (lmb && !this.anLmbWas && inside) this.anSliding = true;
        if (!lmb && this.anSliding) {
            this.anSliding = false;
            PlatinumConfig.save();
        }
        this.anLmbWas = lmb;

        // range is an int, so the handle code below casts to float before dividing.
        int min = PlatinumAnchor.MIN, max = PlatinumAnchor.MAX, range = max - min;
        if (anSliding) {
            float t = (float) (mx - (sx + 4)) / (sw - 8);
            t = Math.max(0f, Math.min(1f, t));
            // The value rounds to the nearest whole count. With a range of 3, a pointer at the
            // middle gives t = 0.5 and round(1.5) = 2, so the limit is MIN + 2.
            int v = min + Math.round(t * range);
            PlatinumAnchor.limit = Math.max(min, Math.min(max, v));
            long nowMs = System.currentTimeMillis();
            if (nowMs - lastAnSave > 400) {
                lastAnSave = nowMs;
                PlatinumConfig.save();
            }
        }

        PlatinumTheme st = PlatinumTheme.current();
        int stxt = st.buttonText();
        float t = (float) (PlatinumAnchor.limit - min) / range;
        int hx = sx + 4 + Math.round(t * (sw - 8));
        g.method_25294(sx, sy, sx + sw, sy + sh, st.outline);
        g.method_25294(sx + 1, sy + 1, sx + sw - 1, sy + sh - 1, (inside || anSliding) ? st.buttonHover() : st.button());
        // Draws one tick per whole value, range + 1 in all, from the left end of the 192 px span
        // to its right end; because the limit is whole, the handle always lands on a tick.
        for (int i = 0; i <= range; i++) { // tick per anchor count
            int tx = sx + 4 + Math.round((float) i / range * (sw - 8));
            g.method_25294(tx, sy + 3, tx + 1, sy + sh - 3, PlatinumTheme.mix(st.button(), stxt, 0.40f));
        }
        int hw2 = anSliding ? 3 : 2;
        g.method_25294(hx - hw2, sy + 2, hx + hw2, sy + sh - 2, stxt);
        g.method_27534(this.field_22793,
                class_2561.method_43470("ANCHOR LIMIT: " + PlatinumAnchor.limit),
                sx + sw / 2, sy + 6, stxt);
    }

    /** Draw the theme-styled item-height slider next to the Reset button (PvP tab). */
    private void heightSlider(net.minecraft.class_332 g, int mx, int my) {
        // The usable span is 148 - 8 = 140 px, so each pixel moves the offset by range / 140.
        int sx = this.field_22789 / 2 - 100;
        int sy = 130;
        int sw = 148; // narrower so Reset can sit in the gap next to it
        int sh = 20;

        boolean lmb = false;
        if (this.field_22787 != null) {
            long win = this.field_22787.method_22683().method_4490();
            lmb = org.lwjgl.glfw.GLFW.glfwGetMouseButton(win, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        }
        boolean inside = mx >= sx && mx <= sx + sw && my >= sy && my <= sy + sh;
        if (lmb && !this.lmbWas && inside) this.sliding = true;
        if (!lmb && this.sliding) {
            this.sliding = false;
            PlatinumConfig.save();
        }
        this.lmbWas = lmb;

        float max = PlatinumItem.MAX, min = PlatinumItem.MIN, range = max - min;
        if (sliding) {
            float t = (float) (mx - (sx + 4)) / (sw - 8);
            t = Math.max(0f, Math.min(1f, t));
            float v = min + t * range;
            // Snap to centre so Default is easy, then hold it once you get close (hard lock).
            v = Math.round(v * 100f) / 100f;
            // Rounding followed by the 0.015 lock turns ±0.01 into 0: 0.0123 rounds to 0.01, which
            // is under 0.015, so it is stored as 0. The smallest non-zero offsets a drag can reach
            // are therefore ±0.02.
            if (Math.abs(v) < 0.015f) v = 0f;
            PlatinumItem.offset = v;
            long now = System.currentTimeMillis();
            if (now - lastSliderSave > 400) {
                lastSliderSave = now;
                PlatinumConfig.save();
            }
        }

        // The handle uses the stored offset, so a Reset press or the lock above shows on this same
        // frame.
        float t = (PlatinumItem.offset - min) / range;
        int hx = sx + 4 + Math.round(t * (sw - 8));
        PlatinumTheme st = PlatinumTheme.current();
        int stxt = st.buttonText();
        g.method_25294(sx, sy, sx + sw, sy + sh, st.outline);
        g.method_25294(sx + 1, sy + 1, sx + sw - 1, sy + sh - 1, (inside || sliding) ? st.buttonHover() : st.button());
        // The tick is drawn at the span's centre, sx + 74, whatever MIN and MAX are; it lines up
        // with offset 0 only when 0 lies midway between them.
        int mid = sx + 4 + (sw - 8) / 2; // tick at Default (0)
        g.method_25294(mid, sy + 3, mid + 1, sy + sh - 3, PlatinumTheme.mix(st.button(), stxt, 0.40f));
        int hw2 = sliding ? 3 : 2;
        g.method_25294(hx - hw2, sy + 2, hx + hw2, sy + sh - 2, stxt);
        // Exactly 0 shows as Default; other values show a sign and two decimals, such as +0.02 or
        // -0.50.
        String label = PlatinumItem.offset == 0f ? "Item height: Default"
                : "Item height: " + String.format(java.util.Locale.ROOT, "%+.2f", PlatinumItem.offset);
        g.method_27534(this.field_22793, class_2561.method_43470(label), sx + sw / 2, sy + 6, stxt);
    }

    // Theme grid: 2 columns, rows 26px apart. Button is 124 wide, preview is 22 wide.
    private int themeX(int i) { return this.field_22789 / 2 - 155 + (i % 2) * 160; }
    /**
     * Index i maps to column i % 2 and row i / 2: i = 0 sits at (cx-155, 62), i = 1 at (cx+5, 62)
     * and i = 2 at (cx-155, 88). buildThemeMenu and themeExtras both use these, which keeps each
     * button and its swatch aligned.
     */
    private int themeY(int i) { return 62 + (i / 2) * 26; }

    /**
     * Adds one button per entry in PlatinumTheme.ALL, 26 px right of its cell so that the 22 px
     * swatch from themeExtras fits before it, and wraps the applied theme's label in > <. Picking
     * a theme saves at once and rebuilds so the markers move.
     */
    private void buildThemeMenu() {
        for (int i = 0; i < PlatinumTheme.ALL.length; i++) {
            final int idx = i;
            PlatinumTheme t = PlatinumTheme.ALL[i];
            String label = (i == PlatinumTheme.index ? "> " + t.name + " <" : t.name);
            this.method_37063(btn(label, themeX(i) + 26, themeY(i), 124, b -> {
                PlatinumTheme.index = idx;
                PlatinumConfig.save();
                this.method_41843();
            }));
        }
        // Back only leaves the picker; tab still holds the page that was open, so the same page
        // returns.
        this.method_37063(mk("Back", this.field_22789 / 2 - 50, this.field_22790 - 35, 100, 20, b -> {
            this.themeMenu = false;
            this.method_41843();
        }));
    }

    /** Draw the "current theme" title and a small colored preview swatch for each theme. */
    private void themeExtras(net.minecraft.class_332 g) {
        // The title at y 44 sits where the tab buttons would be, since the picker does not add
        // them.
        PlatinumTheme cur = PlatinumTheme.current();
        g.method_27534(this.field_22793,
                class_2561.method_43470("Current theme: " + cur.name),
                this.field_22789 / 2, 44, cur.menuText());
        for (int i = 0; i < PlatinumTheme.ALL.length; i++) {
            PlatinumTheme t = PlatinumTheme.ALL[i];
            int bx = themeX(i), by = themeY(i);
            // Always show the theme's own colors (independent of the currently applied theme).
            g.method_25294(bx - 1, by - 1, bx + 23, by + 21, 0xFF808080); // grey frame
            g.method_25294(bx, by, bx + 22, by + 20, t.outline);          // border
            g.method_25294(bx + 2, by + 2, bx + 20, by + 18, t.bg);       // fill
            g.method_27534(this.field_22793, class_2561.method_43470("A"), bx + 11, by + 6, t.text);
            if (i == PlatinumTheme.index) {
                // The selection frame runs from 3 px before the swatch to 4 px past the end of the
                // button (bx + 26 + 124 = bx + 150), drawn as four 2 px bars so the cell itself is
                // not covered.
                int yb = 0xFF55FF55, x1 = bx - 3, y1 = by - 3, x2 = bx + 154, y2 = by + 23;
                g.method_25294(x1, y1, x2, y1 + 2, yb); // green outline = applied
                g.method_25294(x1, y2 - 2, x2, y2, yb);
                g.method_25294(x1, y1, x1 + 2, y2, yb);
                g.method_25294(x2 - 2, y1, x2, y2, yb);
            }
        }
    }

    /** Draw the placement box over the real client and handle size/move/confirm input. */
    private void renderPlacing(net.minecraft.class_332 g, int mouseX, int mouseY) {
        // The keys and the right button are polled from GLFW on every frame; with no field_22787
        // every input reads as released, so the box only redraws.
        boolean rmb = false, enter = false, up = false, down = false;
        if (this.field_22787 != null) {
            long win = this.field_22787.method_22683().method_4490();
            rmb = org.lwjgl.glfw.GLFW.glfwGetMouseButton(win, org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
            enter = org.lwjgl.glfw.GLFW.glfwGetKey(win, org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER) == org.lwjgl.glfw.GLFW.GLFW_PRESS
                    || org.lwjgl.glfw.GLFW.glfwGetKey(win, org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
            up = org.lwjgl.glfw.GLFW.glfwGetKey(win, org.lwjgl.glfw.GLFW.GLFW_KEY_UP) == org.lwjgl.glfw.GLFW.GLFW_PRESS
                    || org.lwjgl.glfw.GLFW.glfwGetKey(win, org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ADD) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
            down = org.lwjgl.glfw.GLFW.glfwGetKey(win, org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN) == org.lwjgl.glfw.GLFW.GLFW_PRESS
                    || org.lwjgl.glfw.GLFW.glfwGetKey(win, org.lwjgl.glfw.GLFW.GLFW_KEY_KP_SUBTRACT) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
        }

        // Up/Down scales the box by 0.05 per step (debounced).
        long now = System.currentTimeMillis();
        // Held keys repeat on frames at least 60 ms apart, each step ±0.05. From 1.00, UP gives
        // 1.05; rounding to hundredths strips float drift so repeated steps stay on 0.05 marks,
        // and the clamp stops at 0.5 and 3.0.
        if ((up || down) && now - lastScaleMs >= 60) {
            lastScaleMs = now;
            float ns = PlatinumClient.hudScale + (up ? 0.05f : -0.05f);
            ns = Math.round(ns * 100f) / 100f;           // round to hundredths
            PlatinumClient.hudScale = Math.max(0.5f, Math.min(3.0f, ns));
        }

        float s = PlatinumClient.hudScale;
        // Compute the box size at the current scale.
        final int bw = 150;
        // Box height follows which HUD lines are on: 45 when FPS and either CPS or ping are shown,
        // else 30. At scale 1.25 a 150 x 45 box becomes 188 x 56, rounded from 187.5 and 56.25.
        int bh = PlatinumClient.fps ? ((PlatinumClient.cps || PlatinumPing.enabled) ? 45 : 30) : 30;
        int hw = Math.round(bw * s);
        int hh = Math.round(bh * s);

        // On a fresh right press, a held box is dropped; otherwise the box is picked up only when
        // the pointer lies inside it, edges included.
        if (rmb && !this.rmbWas) {
            if (this.grab) {
                this.grab = false; // second click drops it
            } else if (mouseX >= PlatinumClient.hudX && mouseX <= PlatinumClient.hudX + hw
                    && mouseY >= PlatinumClient.hudY && mouseY <= PlatinumClient.hudY + hh) {
                this.grab = true;
                this.offX = mouseX - PlatinumClient.hudX;
                this.offY = mouseY - PlatinumClient.hudY;
            }
        }
        this.rmbWas = rmb;

        // While the box is held, its position follows the mouse minus the grab offset; the clamp
        // below may then pull it back.
        if (this.grab) {
            PlatinumClient.hudX = mouseX - this.offX;
            PlatinumClient.hudY = mouseY - this.offY;
        }

        // Keep the whole box on screen no matter the scale.
        float maxX = Math.max(0, this.field_22789 - hw);
        float maxY = Math.max(0, this.field_22790 - hh);
        PlatinumClient.hudX = Math.max(0, Math.min(PlatinumClient.hudX, maxX));
        PlatinumClient.hudY = Math.max(0, Math.min(PlatinumClient.hudY, maxY));

        // Only confirm on a fresh ENTER press so it can't re-trigger as the menu rebuilds.
        if (enter && !this.enterWas) {
            this.placing = false;
            this.grab = false;
            this.enterWas = true;
            PlatinumConfig.save();
            this.method_41843(); // rebuild menu
            return;
        }
        this.enterWas = enter;

        // Outline the box (white at rest, green while dragging); no fill, no borders elsewhere.
        int x1 = (int) PlatinumClient.hudX, y1 = (int) PlatinumClient.hudY, x2 = x1 + hw, y2 = y1 + hh;
        int col = this.grab ? 0xFF55FF55 : 0xFFFFFFFF;
        g.method_25294(x1 - 1, y1 - 1, x2 + 1, y1, col);
        g.method_25294(x1 - 1, y2, x2 + 1, y2 + 1, col);
        g.method_25294(x1 - 1, y1, x1, y2, col);
        g.method_25294(x2, y1, x2 + 1, y2, col);

        // The prompt switches with the grab state, and the scale shown already includes this
        // frame's key steps.
        String line1 = this.grab ? "Move the mouse, then press ENTER to place the HUD"
                                 : "Right-click the HUD to pick it up";
        String line2 = "UP/DOWN = resize (" + Math.round(PlatinumClient.hudScale * 100f) + "%)   |   ENTER = save   |   ESC = cancel";
        g.method_27534(this.field_22793, class_2561.method_43470(line1), this.field_22789 / 2, this.field_22790 - 40, 0xFFFFFFFF);
        g.method_27534(this.field_22793, class_2561.method_43470(line2), this.field_22789 / 2, this.field_22790 - 28, 0xFFAAAAAA);
    }

    @Override
    public void method_25419() {
        // Cancelling placement restores the position and scale captured by Place and rebuilds to
        // the HUD page; this branch does not save, and PlatinumClient.hud, set true by Place,
        // stays true.
        if (this.placing) {
            PlatinumClient.hudX = this.origX;
            PlatinumClient.hudY = this.origY;
            PlatinumClient.hudScale = this.origScale;
            this.placing = false;
            this.grab = false;
            this.method_41843();
            return;
        }
        // From the theme picker, closing returns to the tab pages instead of leaving the menu.
        if (this.themeMenu) { this.themeMenu = false; this.method_41843(); return; }
        // A normal exit saves once, which also persists the Size, Move and Clear crystal changes
        // that were not saved when clicked.
        PlatinumConfig.save();
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }
}
