package net.minecraft;

/** Stand-in of the game's Box: an axis-aligned box. */
public class class_238 {
    final double x1, y1, z1, x2, y2, z2;

    /**
     * Corners stay as given; the game's Box sorts each axis.
     */
    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.x1 = x1; this.y1 = y1; this.z1 = z1; this.x2 = x2; this.y2 = y2; this.z2 = z2;
    }

    public boolean intersects(class_238 o) {
        return x1 < o.x2 && x2 > o.x1 && y1 < o.y2 && y2 > o.y1 && z1 < o.z2 && z2 > o.z1;
    }
}
