package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2535;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4603;
import net.minecraft.class_640;
import org.lwjgl.glfw.GLFW;

/**
 * The stand-in game's start: creates the client, calls the client entrypoints, then runs the
 * session script read from standard input, one command a line ('#' starts a comment).
 */
public final class Session {
    private Session() {}

    public static void main(List<String> entrypoints) throws Exception {
        class_310 mc = new class_310();
        for (String e : entrypoints) {
            ((ClientModInitializer) Class.forName(e, true, Session.class.getClassLoader()).getConstructor().newInstance()).onInitializeClient();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            if (!w[0].isEmpty()) run(mc, w);
        }
    }

    private static void run(class_310 mc, String[] w) throws Exception {
        switch (w[0]) {
            case "tick" -> { for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) mc.tick(); }
            case "frame" -> mc.frame();
            case "wait" -> Thread.sleep(Long.parseLong(w[1]));
            case "key" -> { mc.press(code(w[1]), mouse(w[1])); mc.release(code(w[1]), mouse(w[1])); }
            case "down" -> mc.press(code(w[1]), mouse(w[1]));
            case "up" -> mc.release(code(w[1]), mouse(w[1]));
            case "mouse" -> { mc.mouseX = Integer.parseInt(w[1]); mc.mouseY = Integer.parseInt(w[2]); }
            case "click" -> { run(mc, new String[] {"mouse", w[1], w[2]}); run(mc, new String[] {"key", "MOUSE_LEFT"}); }
            case "use" -> run(mc, new String[] {"key", "MOUSE_RIGHT"});
            case "slot" -> mc.field_1724.inventory().hotbar[Integer.parseInt(w[1])] = stack(w, 2);
            case "offhand" -> mc.field_1724.offhand = stack(w, 1);
            case "select" -> mc.field_1724.inventory().method_61496(Integer.parseInt(w[1]));
            case "block" -> mc.field_1687.setBlock(pos(w), class_2680.parse(w[4]));
            case "aim" -> mc.field_1765 = new class_3965(pos(w));
            case "entity" -> mc.field_1687.entities.add(new class_1297(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
            case "fire" -> mc.field_1724.burning = w[1].equals("on");
            case "server" -> mc.method_1562().connection().remote = new InetSocketAddress(w[1], Integer.parseInt(w[2]));
            case "local" -> mc.method_1562().connection().remote = class_2535.LOCAL;
            case "tab" -> mc.method_1562().playerList.put(mc.field_1724.method_5667(), new class_640(Integer.parseInt(w[1])));
            case "print" -> {
                for (String t : mc.lastFrame.texts) System.out.println("text " + t);
                System.out.println("item y " + mc.heldItemRenderer.drawnY + " after " + mc.itemYAfter);
                System.out.println("fire scale y " + class_4603.drawnScaleY);
            }
            case "screenshot" -> ImageIO.write(mc.lastFrame.image, "png", new File(w[1]));
            default -> throw new IllegalArgumentException("unknown command: " + String.join(" ", w));
        }
    }

    private static boolean mouse(String name) { return name.startsWith("MOUSE_"); }

    private static int code(String name) throws ReflectiveOperationException {
        return GLFW.class.getField(mouse(name) ? "GLFW_MOUSE_BUTTON_" + name.substring(6) : "GLFW_KEY_" + name).getInt(null);
    }

    private static class_1799 stack(String[] w, int at) {
        return new class_1799(w[at], w.length > at + 1 ? Integer.parseInt(w[at + 1]) : 1);
    }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }
}
