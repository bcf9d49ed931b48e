package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

/** Stand-in of LWJGL's GLFW: key and mouse button states of the stand-in window, with GLFW's values. */
public final class GLFW {
    public static final int GLFW_RELEASE = 0, GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0, GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_KEY_Q = 81, GLFW_KEY_ESCAPE = 256, GLFW_KEY_ENTER = 257, GLFW_KEY_DOWN = 264,
            GLFW_KEY_UP = 265, GLFW_KEY_F1 = 290, GLFW_KEY_KP_SUBTRACT = 333, GLFW_KEY_KP_ADD = 334,
            GLFW_KEY_KP_ENTER = 335, GLFW_KEY_RIGHT_SHIFT = 344;

    /** What is held down in the window now. */
    public static final Set<Integer> keysDown = new HashSet<>(), buttonsDown = new HashSet<>();

    private GLFW() {}

    public static int glfwGetKey(long window, int key) { return keysDown.contains(key) ? GLFW_PRESS : GLFW_RELEASE; }

    public static int glfwGetMouseButton(long window, int button) { return buttonsDown.contains(button) ? GLFW_PRESS : GLFW_RELEASE; }
}
