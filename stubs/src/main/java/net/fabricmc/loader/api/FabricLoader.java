package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Stand-in of Fabric Loader: the config folder, config/ under the run directory. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return Paths.get("config").toAbsolutePath(); }
}
