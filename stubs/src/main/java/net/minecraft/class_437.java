package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the game's Screen: a title, buttons, and the window's size. */
public class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width and height */
    protected int field_22789, field_22790;
    private final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public String title() { return field_22785.getString(); }

    /** Called by setScreen with the window's size. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    /** init: adds the widgets */
    protected void method_25426() {}

    /** addDrawableChild */
    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    /** clearAndInit */
    protected void method_41843() {
        buttons.clear();
        method_25426();
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 b : buttons) b.render(context, field_22793);
    }

    /** A left click: presses the button under it. */
    public void click(int mouseX, int mouseY) {
        for (class_4185 b : new ArrayList<>(buttons)) {
            if (b.contains(mouseX, mouseY)) { b.press(); return; }
        }
    }

    /** close */
    public void method_25419() { field_22787.method_1507(null); }
}
