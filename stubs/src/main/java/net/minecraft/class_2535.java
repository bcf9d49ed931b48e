package net.minecraft;

import java.net.SocketAddress;

/** Stand-in of the game's ClientConnection: the address it is connected to. */
public class class_2535 {
    /** The in-memory channel of singleplayer: an address that is no IP. */
    public static final SocketAddress LOCAL = new SocketAddress() {};

    public SocketAddress remote = LOCAL;

    public SocketAddress address() { return remote; }
}
