package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/** Stand-in of the game's DrawContext: paints fills and text on an image and notes every text. */
public class class_332 {
    public final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    /** One line a text drawn: "x y AARRGGBB text", in window pixels. */
    public final List<String> texts = new ArrayList<>();

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        fill(0, 0, width, height, 0xFF6C8FBF);
    }

    public Matrix3x2fStack method_51448() { return matrices; }

    private Vector2f at(float x, float y) { return matrices.transformPosition(x, y, new Vector2f()); }

    private void fill(float x1, float y1, float x2, float y2, int color) {
        Vector2f a = at(x1, y1), b = at(x2, y2);
        g.setColor(new Color(color, true));
        g.fillRect(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)));
    }

    /** fill, between two corners */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { fill(x1, y1, x2, y2, color); }

    /** drawText */
    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        Vector2f p = at(x, y);
        texts.add(Math.round(p.x) + " " + Math.round(p.y) + " " + String.format("%08X", color) + " " + text.getString());
        g.setColor(new Color(color, true));
        g.drawString(text.getString(), p.x, p.y + 8 * matrices.m11());
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51439(font, text, centerX - font.width(text.getString()) / 2, y, color, true);
    }
}
