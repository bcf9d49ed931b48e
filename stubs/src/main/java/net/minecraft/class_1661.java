package net.minecraft;

import java.util.Arrays;

/** Stand-in of the game's PlayerInventory: the nine hotbar slots and the selected one. */
public class class_1661 {
    public final class_1799[] hotbar = new class_1799[9];
    private int field_7545;

    public class_1661() { Arrays.setAll(hotbar, i -> class_1799.empty()); }

    /** getStack */
    public class_1799 method_5438(int slot) { return hotbar[slot]; }

    /** setSelectedSlot */
    public void method_61496(int slot) { field_7545 = slot; }

    /** getSelectedSlot */
    public int method_67532() { return field_7545; }
}
