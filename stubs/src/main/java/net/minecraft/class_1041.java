package net.minecraft;

/** Stand-in of the game's Window: its handle and its size in scaled pixels. */
public class class_1041 {
    public final int width = 480, height = 270;

    public long method_4490() { return 1L; }
}
