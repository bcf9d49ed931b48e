package com.galnolio.platinumclient;

/** The 8 built-in themes. Every UI surface and text colour derives from the active
 * theme; the translucency opacity is user-adjustable and shared by all themes. */
public final class PlatinumTheme {

    public final String name;
    public final int outline;  // theme outline colour
    public final int text;     // base label text colour (derived again for contrast)
    public final int bg;       // panel base colour (derived alpha = opacity)
    public final boolean shadow;

    private PlatinumTheme(String name, int outline, int text, int bg, boolean shadow) {
        this.name = name;
        this.outline = outline;
        this.text = text;
        this.bg = bg;
        this.shadow = shadow;
    }

    /**
     * Each theme passes its outline and text colours as ARGB ints; bg only contributes its RGB,
     * because panel() replaces the alpha and button() forces it opaque.
     */
    public static final PlatinumTheme VOID      = new PlatinumTheme("VOID",      -5223169, -5223169, -16777216, true);
    public static final PlatinumTheme SANGUIN   = new PlatinumTheme("SANGUIN",   -2088928, -2088928, -16777216, true);
    public static final PlatinumTheme CLOUD     = new PlatinumTheme("CLOUD",     -13063696, -13063696, -1,      false);
    public static final PlatinumTheme SHADOW    = new PlatinumTheme("SHADOW",    -16777216, -1,        -16777216, true);
    public static final PlatinumTheme LIGHT     = new PlatinumTheme("LIGHT",     -1,        -16777216, -1,        false);
    public static final PlatinumTheme LOLLIPOP  = new PlatinumTheme("LOLLIPOP",  -1499508, -1499508, -7952,     false);
    public static final PlatinumTheme PLATINUM  = new PlatinumTheme("PLATINUM",  -16045457, -16045457, -1,      false);
    public static final PlatinumTheme DRAGON    = new PlatinumTheme("DRAGON",    -11008,   -11008,   -16777216, true);

    /**
     * The position in this array is what index refers to, so reordering or inserting themes
     * changes which theme a stored index selects.
     */
    public static final PlatinumTheme[] ALL = {VOID, SANGUIN, CLOUD, SHADOW, LIGHT, LOLLIPOP, PLATINUM, DRAGON};

    /**
     * Public and unchecked; current() falls back to the first theme when it is out of range.
     */
    public static int index = 0;

    // ---- overall panel translucency (shared across themes; range min=0.3 max=1.0) ----
    public static final float OPACITY_MIN = 0.30f;
    public static final float OPACITY_MAX = 1.00f;
    public static final float OPACITY_DEFAULT = 0.6901961f;
    public static float opacity = OPACITY_DEFAULT;

    // ================= derived colours (computed on the fly) =================
    // Panel/background: base bg colour with alpha = opacity, clamped to the
    // opacity range (low alpha = more transparent).
    public int panel() {
        // Clamped because opacity is a public field. For example, 0.1 becomes 0.3, which gives
        // alpha round(76.5) = 77.
        float o = Math.max(OPACITY_MIN, Math.min(OPACITY_MAX, opacity));
        int a = Math.round(o * 255f);
        // Only the RGB of bg is kept; its own alpha is replaced by the opacity alpha.
        return (a << 24) | (bg & 0x00FFFFFF);
    }

    // "slightly darker" button background. Distinct from the panel colour,
    // so toggle rows visibly separate.
    public int button() {
        // scale() returns a fully opaque colour, so buttons ignore the translucency setting. For
        // example, channel 200 becomes round(156.0) = 156.
        return scale(bg, 0.78f);
    }

    // ================= readable text colour =================
    // Text on the panel background. Prefer the theme "main colour" (text) when it
    // contrasts well with `bg`, otherwise step toward black/white until it does. This
    // handles low-contrast themes automatically.
    public int menuText() {
        return readable(text, bg);
    }

    // Label colour for buttons — same rule against the (slightly different) button fill.
    public int buttonText() {
        return readable(text, button());
    }

    // Button hover fill: the button fill blended toward the label colour, so rows stay
    // distinguishable from each other and from the surrounding panel.
    public int buttonHover() {
        // Moves 22% of the way toward the label. For example, channel 100 toward 255 gives
        // round(134.1) = 134.
        return mix(button(), buttonText(), 0.22f);
    }

    // ================= colour math =================
    private static int ch(int c, int sh) { return (c >> sh) & 0xFF; }

    /**
     * Factors above 1 are capped at 255 per channel; the result is always opaque.
     */
    public static int scale(int argb, float f) {
        int r = Math.min(255, Math.round(ch(argb, 16) * f));
        int g = Math.min(255, Math.round(ch(argb, 8) * f));
        int b = Math.min(255, Math.round(ch(argb, 0) * f));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * t = 0 gives a and t = 1 gives b; the alpha of both inputs is dropped and the result is
     * opaque.
     */
    public static int mix(int a, int b, float t) {
        int r = Math.round(ch(a, 16) + (ch(b, 16) - ch(a, 16)) * t);
        int g = Math.round(ch(a, 8) + (ch(b, 8) - ch(a, 8)) * t);
        int bl = Math.round(ch(a, 0) + (ch(b, 0) - ch(a, 0)) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /**
     * sRGB channel linearisation as used by the WCAG relative-luminance formula.
     */
    private static double lin(int v) {
        double s = v / 255.0;
        return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }

    public static double lum(int c) {
        return 0.2126 * lin(ch(c, 16)) + 0.7152 * lin(ch(c, 8)) + 0.0722 * lin(ch(c, 0));
    }

    /**
     * WCAG contrast ratio, ranging from 1 to 21; the argument order does not matter.
     */
    public static double contrast(int a, int b) {
        double la = lum(a), lb = lum(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** Adjust the text colour (at most 14 steps) toward at least 4:1 contrast with `bg`. */
    public static int readable(int textColor, int bgColor) {
        // The returned colour is always opaque, even if textColor carried an alpha.
        int c = 0xFF000000 | (textColor & 0x00FFFFFF);
        // On light backgrounds text darkens by 12% per step, otherwise it moves 12% toward white.
        // After 14 darkening steps a channel keeps about 0.88^14 ≈ 17%, so the 4:1 target may
        // still be missed.
        boolean lightBg = lum(bgColor) > 0.4;
        for (int i = 0; i < 14 && contrast(c, bgColor) < 4.0; i++) {
            c = lightBg ? scale(c, 0.88f) : mix(c, 0xFFFFFFFF, 0.12f);
        }
        return c;
    }

    public static PlatinumTheme current() {
        return ALL[(index >= 0 && index < ALL.length) ? index : 0];
    }

    public static void setByName(String n) {
        if (n == null) return;
        for (int i = 0; i < ALL.length; i++) {
            // Matching ignores case and surrounding whitespace; an unknown name leaves index
            // unchanged.
            if (ALL[i].name.equalsIgnoreCase(n.trim())) { index = i; return; }
        }
    }
}
