/*
 * Exercises each feature of the mod end to end: every test runs a Game in a fresh temporary
 * directory with a script of ticks, frames, input and world setup, then checks the printed lines
 * or the saved settings.
 */
package com.galnolio.platinumclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of the mod, each started through the stand-in host. */
class JobsTest {
    @TempDir Path dir;

    /**
     * At scale 1 the title sits 8 right of and 6 below the HUD position, so 40,30 gives 48 36.
     */
    @Test void load_readsSettingsAndRegistersTheHud() throws Exception {
        String out = new Game(dir).settings("hudX=40\nhudY=30\n").run("tick\nframe\nprint\n");
        assertTrue(out.contains("text 48 36 FFB04CFF PLATINUM"), out);
    }

    /**
     * Escape alone saves: with nothing changed the file still holds the default hud=true.
     */
    @Test void menu_opensWithRightShiftAndEscSavesAndCloses() throws Exception {
        Game game = new Game(dir);
        String out = game.run(Game.OPEN_MENU + "frame\nprint\nkey ESCAPE\n");
        assertTrue(out.contains("screen opened: Platinum Menu"), out);
        assertTrue(out.contains(" HUD\n") && out.contains(" PvP\n") && out.contains(" Performance\n"), out);
        assertTrue(out.contains("screen closed: Platinum Menu"), out);
        assertEquals("true", game.saved().getProperty("hud"));
    }

    @Test void hudTab_togglesSizesMovesThemesAndOpacity() throws Exception {
        Game game = new Game(dir);
        game.run(Game.OPEN_MENU + """
                click 240 90
                click 240 190
                click 180 215
                click 290 215
                click 240 140
                frame
                click 330 70
                click 240 245
                mouse 150 165
                down MOUSE_LEFT
                frame
                mouse 100 165
                frame
                up MOUSE_LEFT
                frame
                key ESCAPE
                """);
        // hud flips from its default true; dragging the slider at y 165 from x 150 to 100 pins
        // opacity at its lowest, 0.3.
        Properties s = game.saved();
        assertEquals("false", s.getProperty("hud"));
        assertEquals("1.25", s.getProperty("hudScale"));
        assertEquals("18.0", s.getProperty("hudX"));
        assertEquals("18.0", s.getProperty("hudY"));
        assertEquals("SANGUIN", s.getProperty("theme"));
        assertEquals("0.3", s.getProperty("menuOpacity"));
    }

    @Test void pvpTab_togglesAndSliders() throws Exception {
        Game game = new Game(dir);
        String out = game.run(Game.OPEN_MENU + """
                click 240 52
                click 240 90
                click 240 115
                click 240 215
                mouse 150 140
                down MOUSE_LEFT
                frame
                mouse 300 140
                frame
                up MOUSE_LEFT
                frame
                mouse 150 165
                down MOUSE_LEFT
                frame
                mouse 208 165
                frame
                up MOUSE_LEFT
                frame
                mouse 150 190
                down MOUSE_LEFT
                frame
                mouse 229 190
                frame
                up MOUSE_LEFT
                frame
                print
                key ESCAPE
                """);
        assertTrue(out.contains("Clear crystal: OFF"), out);
        assertTrue(out.contains("Item height: +0.50"), out);
        // Dragging from x 150 to 300 at y 140 lands on the top of the item height range, 0.5;
        // crystalLock and antiDrop end opposite their defaults.
        Properties s = game.saved();
        assertEquals("true", s.getProperty("crystalLock"));
        assertEquals("false", s.getProperty("antiDrop"));
        assertEquals("0.5", s.getProperty("itemHeight"));
        assertEquals("2", s.getProperty("anchorLimit"));
        assertEquals("0.5", s.getProperty("fireHeight"));
        // A second run in the same directory starts from the saved 0.5; a plain click at x 300
        // leaves itemHeight at 0.0.
        game.run(Game.OPEN_MENU + "click 240 52\nclick 300 140\nkey ESCAPE\n");
        assertEquals("0.0", game.saved().getProperty("itemHeight"));
    }

    @Test void performanceTab_togglesFpsCpsAndPing() throws Exception {
        // The ping port points at a local listening socket, so turning ping on has somewhere to
        // connect; fps and cps start on, ping off.
        try (ServerSocket server = new ServerSocket(0)) {
            Game game = new Game(dir).pingAt(server.getLocalPort());
            game.run(Game.OPEN_MENU + "click 345 52\nclick 240 90\nclick 240 115\nclick 240 140\nkey ESCAPE\n");
            Properties s = game.saved();
            assertEquals("false", s.getProperty("fps"));
            assertEquals("false", s.getProperty("cps"));
            assertEquals("true", s.getProperty("ping"));
        }
    }

    @Test void hudOverlay_drawsScaledAndHidesWithF1() throws Exception {
        // At scale 1.5 from the default 8,8 the offsets scale too: 8 + 8 × 1.5 = 20 and 8 + 6 ×
        // 1.5 = 17; F1 then hides the title in the second frame.
        String out = new Game(dir).settings("hudScale=1.5\n").run("tick\nframe\nprint\nkey F1\nframe\nprint\n");
        String[] frames = out.split("fire scale y");
        assertTrue(frames[0].contains("text 20 17 FFB04CFF PLATINUM"), out);
        // Only one frame has been drawn, so FPS reads 1.
        assertTrue(frames[0].contains("text 20 38 FFB04CFF FPS  1"), out);
        assertTrue(frames[0].contains("text 128 38 FFB04CFF CPS  0"), out);
        assertFalse(frames[1].contains("PLATINUM"), out);
    }

    @Test void cps_countsLeftClicks() throws Exception {
        String out = new Game(dir).run("tick\nclick 10 10\ntick\nclick 10 10\ntick\nclick 10 10\ntick\nframe\nprint\n");
        assertTrue(out.contains("CPS  3"), out);
    }

    @Test void settings_areSavedKeepingUnknownKeysAndReadBack() throws Exception {
        Game game = new Game(dir).settings("foo=bar\n");
        game.run(Game.OPEN_MENU + "click 240 90\n");
        Properties s = game.saved();
        assertEquals("bar", s.getProperty("foo"));
        assertEquals("false", s.getProperty("hud"));
        // No Escape in this run, so the click alone must have saved, keeping the unknown key foo
        // and leaving no temporary file behind.
        assertFalse(Files.exists(dir.resolve("config/platinumclient.properties.tmp")));
        // A fresh run reads hud=false back and draws no title.
        assertFalse(game.run("tick\nframe\nprint\n").contains("PLATINUM"));
    }

    @Test void crystalLock_placesOnObsidian() throws Exception {
        // Four crystals aimed at obsidian at y 64: the crystal goes one block up, at y 65, leaving
        // 3.
        String out = new Game(dir).settings("crystalLock=true\n")
                .run("slot 0 end_crystal 4\nblock 0 64 0 obsidian\naim 0 64 0\ntick\n");
        assertTrue(out.contains("crystal placed at 0 65 0"), out);
        assertTrue(out.contains("with 3 minecraft:end_crystal"), out);
    }

    @Test void anchorLimit_explodesInsteadOfCharging() throws Exception {
        // At limit 2 with an anchor already at 2 charges, the use is expected from empty slot 1
        // instead of the glowstone in slot 3, exploding it; Q then drops glowstone, so slot 3 is
        // selected again, and antiDrop is off so Q works.
        String out = new Game(dir).settings("anchorLimit=2\nantiDrop=false\n").run("""
                block 0 64 0 respawn_anchor[charges=2]
                aim 0 64 0
                slot 0 diamond_sword
                slot 3 glowstone 10
                select 3
                use
                tick
                key Q
                tick
                """);
        assertTrue(out.contains("anchor exploded at 0 64 0"), out);
        assertTrue(out.contains("interact 0 64 0 slot 1 with 0 minecraft:air"), out);
        assertTrue(out.contains("dropped 1 minecraft:glowstone"), out);
    }

    @Test void fireHeight_scalesTheOverlay() throws Exception {
        String out = new Game(dir).settings("fireHeight=0.5\n").run("fire on\nframe\nprint\n");
        assertTrue(out.contains("fire scale y 0.5"), out);
    }

    @Test void itemHeight_shiftsTheItemForItsRenderOnly() throws Exception {
        // The item is drawn 0.25 higher, yet the matrix reads 0.0 afterwards, so the shift does
        // not leak into later drawing.
        String out = new Game(dir).settings("itemHeight=0.25\n").run("frame\nprint\n");
        assertTrue(out.contains("item y 0.25 after 0.0"), out);
    }

    @Test void antiDrop_consumesTheDropKey() throws Exception {
        String script = "slot 0 cobblestone 5\nkey Q\ntick\n";
        // antiDrop is on by default, so the first run drops nothing.
        assertFalse(new Game(dir).run(script).contains("dropped"));
        assertTrue(new Game(dir).settings("antiDrop=false\n").run(script).contains("dropped 1 minecraft:cobblestone"));
    }

    @Test void ping_timesTheHandshakeToTheFirstHost() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            // The socket never calls accept, but the system completes the TCP handshake from its
            // backlog; the wait lets a reading arrive before the second frame.
            String out = new Game(dir).pingAt(server.getLocalPort()).settings("ping=true\n")
                    .run("tick\nframe\nwait 2600\nframe\nprint\n");
            assertTrue(out.matches("(?s).*PING  \\d+ ms.*"), out);
        }
    }

    @Test void toggle_showsTheLabelInTheActionBar() throws Exception {
        // Adding test-classes loads ToggleProbe as a second mod, whose entrypoint calls
        // toggle("Probe").
        String out = new Game(dir).mod(Paths.get("target", "test-classes").toAbsolutePath()).run("tick\n");
        assertTrue(out.contains("action bar: Platinum » Probe"), out);
    }
}
