package net.minecraft;

/** Stand-in of the game's TextRenderer: 6 pixels a character, 8 high. */
public class class_327 {
    public int width(String text) { return text.length() * 6; }
}
