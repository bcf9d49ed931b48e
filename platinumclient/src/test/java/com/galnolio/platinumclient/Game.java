/*
 * Runs the mod in its own JVM for one test: settings, pingAt and mod collect a settings file, JVM
 * properties and mod paths, run starts the jar named by the stubs.jar property and pipes the
 * script in, and saved reads back the settings file the mod left.
 */
package com.galnolio.platinumclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/** Starts the mod as the README does: the launcher in a new JVM, in a run directory, with a session script. */
final class Game {
    /**
     * Opens the menu: Right Shift is pressed between two ticks, so a tick runs after the press.
     */
    static final String OPEN_MENU = "tick\nkey RIGHT_SHIFT\ntick\n";

    private final Path dir;
    private final List<String> javaArgs = new ArrayList<>();
    /**
     * Starts with the compiled mod in target/classes; mod appends more, each passed to the jar as
     * a program argument.
     */
    private final List<String> mods = new ArrayList<>(List.of(Paths.get("target", "classes").toAbsolutePath().toString()));

    Game(Path dir) { this.dir = dir; }

    Game settings(String text) throws IOException {
        // Files.writeString does not create parent folders, so a fresh directory needs config/
        // made first.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/platinumclient.properties"), text);
        return this;
    }

    /** Points the network ping at this machine. */
    Game pingAt(int port) {
        javaArgs.add("-Dplatinumclient.ping.hosts=127.0.0.1");
        javaArgs.add("-Dplatinumclient.ping.port=" + port);
        return this;
    }

    Game mod(Path path) {
        mods.add(path.toString());
        return this;
    }

    Properties saved() throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(dir.resolve("config/platinumclient.properties"))) { p.load(in); }
        return p;
    }

    /** Runs the script and returns what the game printed. */
    String run(String script) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString()));
        // JVM options must come before -jar to become system properties; everything after the jar
        // goes to its main method.
        cmd.addAll(javaArgs);
        cmd.addAll(List.of("-jar", System.getProperty("stubs.jar")));
        cmd.addAll(mods);
        // The working directory makes config/ resolve under the test's directory; stderr is
        // inherited so the game's errors reach the test log.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream in = p.getOutputStream()) { in.write(script.getBytes(StandardCharsets.UTF_8)); }
        // Reading all output before waitFor keeps a full pipe from stalling the child.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue(), out);
        return out;
    }
}
