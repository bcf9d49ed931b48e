package net.minecraft;

/** Stand-in of the game's Hand, main hand first. */
public enum class_1268 { MAIN_HAND, OFF_HAND }
