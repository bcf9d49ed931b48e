package net.minecraft;

/** Stand-in of the game's ItemStack: an item id and a count, shown as "COUNT minecraft:id". */
public class class_1799 {
    public final String id;
    public int count;

    public class_1799(String id, int count) {
        this.id = id.contains(":") ? id : "minecraft:" + id;
        this.count = count;
    }

    public static class_1799 empty() { return new class_1799("air", 0); }

    /** isEmpty */
    public boolean method_7960() { return count <= 0 || id.equals("minecraft:air"); }

    /** Uses up one item. */
    public void decrement() { if (count > 0) count--; }

    @Override public String toString() { return count + " " + id; }
}
