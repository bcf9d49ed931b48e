package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of Fabric API's Event: the registered handlers, in order. */
public final class Event<T> {
    private final List<T> handlers = new ArrayList<>();

    public void register(T handler) { handlers.add(handler); }

    public List<T> handlers() { return handlers; }
}
