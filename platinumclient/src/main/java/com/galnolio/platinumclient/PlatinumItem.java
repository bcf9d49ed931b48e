package com.galnolio.platinumclient;

/**
 * ITEM POSITION (first-person). Holds the offset chosen for the held item and the
 * value currently applied.
 */
public final class PlatinumItem {

    /**
     * Static-only holder; nothing here clamps offset to MIN..MAX.
     */
    private PlatinumItem() {}

    /** Chosen offset. 0 = stock. */
    public static float offset = 0f;

    /** Offset range. */
    public static final float MIN = -0.5f, MAX = 0.5f;

    /** Offset value currently applied. */
    public static float applied = 0f;
}
