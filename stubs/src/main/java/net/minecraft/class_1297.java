package net.minecraft;

/** Stand-in of the game's Entity: an id standing on a point, one block wide and two high. */
public class class_1297 {
    public final String id;
    public final double x, y, z;

    public class_1297(String id, double x, double y, double z) {
        this.id = id; this.x = x; this.y = y; this.z = z;
    }

    public class_238 box() { return new class_238(x - 0.5, y, z - 0.5, x + 0.5, y + 2, z + 0.5); }
}
