package com.galnolio.platinumclient;

import net.minecraft.class_4587;

/**
 * FIRE HEIGHT. While active, the height of the fire rendered on burning entities is
 * scaled to {@link #height} (0.1 .. 1.0).
 */
public final class PlatinumFire {

    /**
     * Static-only holder; there are no instances.
     */
    private PlatinumFire() {}

    /** Flame height, 0.1 .. 1.0 (1.0 = normal height). */
    public static float height = 1.0f;

    /** Slider step + clamp. */
    public static final float MIN = 0.1f, MAX = 1.0f, STEP = 0.05f;

    /** Round to the nearest {@link #STEP} and clamp to [{@link #MIN},{@link #MAX}]. */
    public static float snap(float v) {
        // Rounds to the nearest step, then clamps, then rounds to two decimals to strip float
        // noise left by the multiplication. 0.337 becomes 0.35, and 1.2 becomes 1.0.
        v = Math.round(v / STEP) * STEP;
        v = Math.max(MIN, Math.min(MAX, v));
        return Math.round(v * 100f) / 100f;
    }

    /** Vertical pivot the scaling is anchored on. */
    public static final float PIVOT_Y = -0.35f;

    /** Whether a matrix was pushed; failure guard so errors are logged only once. */
    private static boolean pushed = false;
    /**
     * One flag is shared by before() and after(), so only the first error from either method is
     * printed.
     */
    private static boolean failed = false;

    /**
     * Scale the fire about {@link #PIVOT_Y} by {@link #height} on Y only (width kept).
     * No-op when the height is ~normal, so the 1.0 default changes nothing.
     */
    public static void before(class_4587 matrices) {
        // Reset on every call, so after() pops only what this call pushed.
        pushed = false;
        final float h = height;
        // At 0.999 or above nothing is pushed, and after() then pops nothing.
        if (h >= 0.999f || matrices == null) return; // normal flame: zero cost
        try {
            matrices.method_22903();
            // Set right after the push, so if a later call throws, after() still pops the pushed
            // matrix.
            pushed = true;
            // Translate, scale, translate back keeps y = PIVOT_Y fixed: y becomes h*(y+0.35)-0.35.
            // With h = 0.5, y = 0.65 maps to 0.15.
            matrices.method_22904(0.0, PIVOT_Y, 0.0);  // move to pivot
            matrices.method_22905(1.0f, h, 1.0f);      // scale (X/Z = width, Y = height)
            matrices.method_22904(0.0, -PIVOT_Y, 0.0); // move back
        } catch (Throwable t) {
            if (!failed) { failed = true; System.err.println("[PlatinumClient] FIRE HEIGHT : " + t); }
        }
    }

    /** Pop the scaling if it was applied. */
    public static void after(class_4587 matrices) {
        if (!pushed) return;
        pushed = false;
        try { matrices.method_22909(); }
        catch (Throwable t) {
            if (!failed) { failed = true; System.err.println("[PlatinumClient] FIRE HEIGHT : " + t); }
        }
    }
}
