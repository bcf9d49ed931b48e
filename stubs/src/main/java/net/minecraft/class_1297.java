package net.minecraft;

/** Stand-in of the game's Entity: it stands on a point, one block wide and two high. */
public class class_1297 {
    public final double x, y, z;

    public class_1297(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
    }

    public class_238 box() { return new class_238(x - 0.5, y, z - 0.5, x + 0.5, y + 2, z + 0.5); }
}
