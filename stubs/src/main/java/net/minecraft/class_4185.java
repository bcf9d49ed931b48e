package net.minecraft;

/** Stand-in of the game's ButtonWidget: a rectangle with a label and an action. */
public class class_4185 {
    public final class_2561 message;
    private final class_4241 action;
    public final int x, y, width, height;

    private class_4185(class_2561 message, class_4241 action, int x, int y, int width, int height) {
        this.message = message; this.action = action;
        this.x = x; this.y = y; this.width = width; this.height = height;
    }

    /** builder */
    public static Builder method_46430(class_2561 message, class_4241 action) { return new Builder(message, action); }

    public boolean contains(int mx, int my) { return mx >= x && mx < x + width && my >= y && my < y + height; }

    public void press() { action.onPress(this); }

    public void render(class_332 context, class_327 font) {
        context.method_25294(x, y, x + width, y + height, 0xFF555555);
        context.method_27534(font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    /** PressAction */
    @FunctionalInterface
    public interface class_4241 { void onPress(class_4185 button); }

    public static class Builder {
        private final class_2561 message;
        private final class_4241 action;
        private int x, y, width = 150, height = 20;

        Builder(class_2561 message, class_4241 action) { this.message = message; this.action = action; }

        /** dimensions */
        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() { return new class_4185(message, action, x, y, width, height); }
    }
}
