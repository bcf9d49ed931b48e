package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in of the game's client (MinecraftClient): a player in a world, a 480x270 window, ticks,
 * frames and input. It prints a line for each event it handles.
 */
public class class_310 {
    private static class_310 instance;

    /** player, world, interactionManager, currentScreen, crosshairTarget, options, textRenderer */
    public class_746 field_1724 = new class_746();
    public class_638 field_1687 = new class_638();
    public class_636 field_1761 = new class_636();
    public class_437 field_1755;
    public class_3965 field_1765;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    /** itemUseCooldown */
    private int field_1752;

    public final class_1041 window = new class_1041();
    public final class_759 heldItemRenderer = new class_759();
    private final class_634 networkHandler = new class_634();
    private final Deque<Long> frameTimes = new ArrayDeque<>();
    public class_332 lastFrame;
    public int mouseX, mouseY;
    /** The Y offset left on the matrix stack after the held item was drawn. */
    public float itemYAfter;

    public class_310() { instance = this; }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** getWindow */
    public class_1041 method_22683() { return window; }

    /** getNetworkHandler */
    public class_634 method_1562() { return networkHandler; }

    /** getCurrentFps: the frames drawn in the last second. */
    public int method_47599() {
        long now = System.currentTimeMillis();
        while (!frameTimes.isEmpty() && now - frameTimes.peekFirst() >= 1000) frameTimes.pollFirst();
        return frameTimes.size();
    }

    /** setScreen */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) System.out.println("screen closed: " + field_1755.title());
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.width, window.height);
            System.out.println("screen opened: " + screen.title());
        }
    }

    public void tick() {
        if (field_1752 > 0) field_1752--;
        if (field_1755 == null) method_1508();
        for (ClientTickEvents.EndTick t : ClientTickEvents.END_CLIENT_TICK.handlers()) t.onEndTick(this);
    }

    /** handleInputEvents: each press of the drop key drops one item, each press of the use key uses the held item. */
    private void method_1508() {
        while (field_1690.field_1869.method_1436()) {
            class_1799 stack = field_1724.stackInHand(class_1268.MAIN_HAND);
            if (stack.method_7960()) continue;
            stack.decrement();
            System.out.println("dropped 1 " + stack.id);
        }
        while (field_1690.useKey.method_1436()) method_1583();
    }

    /** doItemUse */
    private void method_1583() {
        field_1752 = 4;
        if (field_1765 != null) field_1761.method_2896(field_1724, class_1268.MAIN_HAND, field_1765);
    }

    public void frame() {
        frameTimes.addLast(System.currentTimeMillis());
        class_332 context = new class_332(window.width, window.height);
        class_4587 matrices = new class_4587();
        heldItemRenderer.method_3228(field_1724, 1f, 0f, class_1268.MAIN_HAND, 0f,
                field_1724.stackInHand(class_1268.MAIN_HAND), 0f, matrices, null, 15728880);
        itemYAfter = matrices.peek().m31();
        if (field_1724.burning) class_4603.method_23070(new class_4587(), null, null);
        for (HudRenderCallback h : HudRenderCallback.EVENT.handlers()) h.onHudRender(context, 1f);
        if (field_1755 != null) field_1755.method_25394(context, mouseX, mouseY, 1f);
        lastFrame = context;
    }

    /** A key or mouse button goes down: to the open screen, else to F1 and the key bindings. */
    public void press(int code, boolean mouse) {
        (mouse ? GLFW.buttonsDown : GLFW.keysDown).add(code);
        if (field_1755 != null) {
            if (!mouse && code == GLFW.GLFW_KEY_ESCAPE) field_1755.method_25419();
            else if (mouse && code == GLFW.GLFW_MOUSE_BUTTON_LEFT) field_1755.click(mouseX, mouseY);
            return;
        }
        if (!mouse && code == GLFW.GLFW_KEY_F1) field_1690.field_1842 = !field_1690.field_1842;
        class_304.press(mouse ? class_3675.class_307.field_1672 : class_3675.class_307.field_1668, code);
    }

    public void release(int code, boolean mouse) {
        (mouse ? GLFW.buttonsDown : GLFW.keysDown).remove(code);
    }
}
