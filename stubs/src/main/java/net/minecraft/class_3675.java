package net.minecraft;

/** Stand-in of the game's InputUtil: only its input types. */
public class class_3675 {
    /** Keyboard key (field_1668) or mouse button (field_1672). */
    public enum class_307 { field_1668, field_1672 }
}
