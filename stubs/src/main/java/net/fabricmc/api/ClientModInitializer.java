package net.fabricmc.api;

/** Stand-in of Fabric Loader's client entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
