package net.minecraft;

/** Stand-in of the game's BlockState: a block id and, for a respawn anchor, its charges. */
public class class_2680 {
    public final String id;
    public final int charges;

    public class_2680(String id, int charges) {
        this.id = id.contains(":") ? id : "minecraft:" + id;
        this.charges = charges;
    }

    /** Reads "minecraft:respawn_anchor[charges=2]" or "obsidian". */
    public static class_2680 parse(String text) {
        int b = text.indexOf("[charges=");
        return b < 0 ? new class_2680(text, -1)
                : new class_2680(text.substring(0, b), Integer.parseInt(text.substring(b + 9, text.indexOf(']', b))));
    }

    public boolean isAir() { return id.endsWith(":air"); }

    @Override public String toString() { return "Block{" + id + "}" + (charges >= 0 ? "[charges=" + charges + "]" : ""); }
}
