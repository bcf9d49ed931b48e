package net.minecraft;

/** Stand-in of the game's PlayerListEntry: the server list (TAB) latency. */
public class class_640 {
    private final int latency;

    public class_640(int latency) { this.latency = latency; }

    /** getLatency */
    public int method_2959() { return latency; }
}
