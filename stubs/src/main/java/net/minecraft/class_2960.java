package net.minecraft;

/** Stand-in of the game's Identifier: namespace:path. */
public class class_2960 {
    private final String id;

    private class_2960(String id) { this.id = id; }

    /**
     * Unlike the game, no character validation.
     */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace + ":" + path); }

    @Override public String toString() { return id; }
}
