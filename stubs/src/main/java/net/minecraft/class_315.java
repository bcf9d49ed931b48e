package net.minecraft;

/** Stand-in of the game's GameOptions: the drop and use keys and the F1 flag. */
public class class_315 {
    private static final class_304.class_11900 GAMEPLAY = class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay"));
    /** Drop key, Q. */
    public final class_304 field_1869 = new class_304("key.drop", class_3675.class_307.field_1668, 81, GAMEPLAY);
    /** Use key, the right mouse button. */
    public final class_304 useKey = new class_304("key.use", class_3675.class_307.field_1672, 1, GAMEPLAY);
    /** hudHidden, flipped by F1. */
    public boolean field_1842;

    public class_315() {
        class_304.ALL.add(field_1869);
        class_304.ALL.add(useKey);
    }
}
