package com.galnolio.platinumclient;

import net.fabricmc.api.ClientModInitializer;

/** A second mod's client entrypoint that calls PlatinumClient.toggle, as another mod would. */
public final class ToggleProbe implements ClientModInitializer {
    @Override public void onInitializeClient() {
        PlatinumClient.toggle("Probe");
    }
}
