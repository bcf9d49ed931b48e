package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the game's KeyBinding: counts the presses of one key or mouse button. */
public class class_304 {
    /** Every binding the game reads: the options' own and those registered through Fabric. */
    public static final List<class_304> ALL = new ArrayList<>();

    public final class_3675.class_307 type;
    public final int code;
    private int timesPressed;

    public class_304(String name, class_3675.class_307 type, int code, class_11900 category) {
        this.type = type;
        this.code = code;
    }

    /** wasPressed: takes one press, if any is left. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** A press of the key or button, from the stand-in window. */
    public static void press(class_3675.class_307 type, int code) {
        for (class_304 k : ALL) if (k.type == type && k.code == code) k.timesPressed++;
    }

    /** A key binding category. */
    public static class class_11900 {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(); }
    }
}
