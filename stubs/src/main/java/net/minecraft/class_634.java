package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in of the game's ClientPlayNetworkHandler: the connection and the player list. */
public class class_634 {
    private final class_2535 connection = new class_2535();
    public final Map<UUID, class_640> playerList = new HashMap<>();

    public class_2535 connection() { return connection; }

    public class_640 playerListEntry(UUID uuid) { return playerList.get(uuid); }
}
