package net.minecraft;

/** Stand-in of the game's BlockHitResult: the aimed block. */
public class class_3965 {
    public enum Type { MISS, BLOCK, ENTITY }

    private final class_2338 pos;

    public class_3965(class_2338 pos) { this.pos = pos; }

    /** getBlockPos */
    public class_2338 method_17777() { return pos; }

    /** getType */
    public Type method_17783() { return Type.BLOCK; }
}
