/*
 * Checks the rules beneath the features: how bad or out-of-range settings are read, the theme
 * contrast and fire snapping helpers called directly, and when the anchor, crystal, ping,
 * placement and CPS logic acts or stays out.
 */
package com.galnolio.platinumclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: settings, colours, snapping, and the branches of each feature. */
class RulesTest {
    @TempDir Path dir;

    @Test void settings_badValuesAreIgnoredAndOutOfRangeOnesClamped() throws Exception {
        // Unparsable values keep their defaults (hud true, hudX 8, pingTarget network);
        // out-of-range ones clamp: hudScale 9 to 3, menuOpacity 0.1 to 0.3, itemHeight -3 to -0.5,
        // anchorLimit 7 to 4; FALSE reads as false.
        Game game = new Game(dir).settings("hud=yes\nhudX=abc\nhudScale=9\nmenuOpacity=0.1\nitemHeight=-3\n"
                + "anchorLimit=7\nfireHeight=0.337\nfps=FALSE\npingTarget=foo\n");
        game.run(Game.OPEN_MENU + "key ESCAPE\n");
        Properties s = game.saved();
        assertEquals("true", s.getProperty("hud"));
        assertEquals("8.0", s.getProperty("hudX"));
        assertEquals("3.0", s.getProperty("hudScale"));
        assertEquals("0.3", s.getProperty("menuOpacity"));
        assertEquals("-0.5", s.getProperty("itemHeight"));
        assertEquals("4", s.getProperty("anchorLimit"));
        assertEquals("0.35", s.getProperty("fireHeight"));
        assertEquals("false", s.getProperty("fps"));
        assertEquals("network", s.getProperty("pingTarget"));
    }

    @Test void theme_readableReachesContrastOnLightAndDarkBackgrounds() {
        assertEquals(0xFFFFFFFF, PlatinumTheme.readable(0x00FFFFFF, 0xFF000000));
        // A light colour on white must come back darker, with lower luminance, until contrast
        // reaches 4.
        int onLight = PlatinumTheme.readable(0xFFFFFF00, 0xFFFFFFFF);
        assertTrue(PlatinumTheme.contrast(onLight, 0xFFFFFFFF) >= 4.0);
        assertTrue(PlatinumTheme.lum(onLight) < PlatinumTheme.lum(0xFFFFFF00));
        int onDark = PlatinumTheme.readable(0xFF202020, 0xFF000000);
        assertTrue(PlatinumTheme.contrast(onDark, 0xFF000000) >= 4.0);
    }

    @Test void fire_snapRoundsToStepsAndClamps() {
        // Rounds to 0.05 steps, so 0.337 gives 0.35, and clamps to 0.1..1.0, so 1.2 gives 1.0 and
        // 0.02 gives 0.1.
        assertEquals(0.35f, PlatinumFire.snap(0.337f));
        assertEquals(1.0f, PlatinumFire.snap(1.2f));
        assertEquals(0.1f, PlatinumFire.snap(0.02f));
    }

    @Test void anchor_leavesTheClickAloneOutsideItsCase() throws Exception {
        String script = "block 0 64 0 respawn_anchor[charges=2]\naim 0 64 0\nslot 0 diamond_sword\nslot 3 glowstone 10\nselect 3\nuse\ntick\n";
        assertTrue(new Game(dir).run(script).contains("interact 0 64 0 slot 3 with 9 minecraft:glowstone -> SUCCESS Block{minecraft:respawn_anchor}[charges=3]"));

        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 9; i++) b.append("slot ").append(i).append(" glowstone 10\n");
        // Three cases the limit must leave alone: glowstone in all nine slots, then glowstone in
        // the offhand, then an anchor already at 4; slot 3 goes 10 to 9 to 8, and the full anchor
        // uses none.
        String out = new Game(dir).settings("anchorLimit=2\n").run(b + """
                select 3
                block 0 64 0 respawn_anchor[charges=2]
                aim 0 64 0
                use
                tick
                slot 0 diamond_sword
                offhand glowstone
                block 2 64 0 respawn_anchor[charges=2]
                aim 2 64 0
                use
                tick
                offhand air 0
                block 4 64 0 respawn_anchor[charges=4]
                aim 4 64 0
                use
                tick
                """);
        assertTrue(out.contains("interact 0 64 0 slot 3 with 9 minecraft:glowstone -> SUCCESS Block{minecraft:respawn_anchor}[charges=3]"), out);
        assertTrue(out.contains("interact 2 64 0 slot 3 with 8 minecraft:glowstone -> SUCCESS Block{minecraft:respawn_anchor}[charges=3]"), out);
        assertTrue(out.contains("interact 4 64 0 slot 3 with 8 minecraft:glowstone"), out);
    }

    @Test void crystalLock_waitsForScreenAndCooldownAndNeedsFreeObsidian() throws Exception {
        // Stone above, an entity's box over 2 65 0, and stone instead of obsidian block the first
        // three; the open menu blocks 6 64 0; use sets a 4-tick cooldown, counted 3, 2, 1, so the
        // crystal is placed only on the last tick, after the frame print.
        String out = new Game(dir).settings("crystalLock=true\n").run("""
                block 0 64 0 obsidian
                block 0 65 0 stone
                block 2 64 0 obsidian
                entity 2.5 65 0.5
                block 4 64 0 stone
                block 6 64 0 obsidian
                slot 0 end_crystal 10
                aim 0 64 0
                tick
                aim 2 64 0
                tick
                aim 4 64 0
                tick
                key RIGHT_SHIFT
                tick
                aim 6 64 0
                tick 2
                key ESCAPE
                select 1
                use
                tick
                select 0
                tick 3
                frame
                print
                tick
                """);
        assertFalse(out.contains("interact 0 64 0") || out.contains("interact 2 64 0") || out.contains("interact 4 64 0"), out);
        assertTrue(out.indexOf("crystal placed at 6 65 0") > out.indexOf("fire scale y"), out);
        // Placed exactly once: first and last match share one index.
        assertEquals(out.indexOf("crystal placed"), out.lastIndexOf("crystal placed"), out);
    }

    @Test void ping_serverModeShowsLocalThenFallsBackToTheTabLatency() throws Exception {
        int closed;
        // Opening and closing a ServerSocket leaves a port with nothing listening, so the server
        // ping fails.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        // With no server yet the connection is local and shows Local; after the failed connection
        // the tab list's 42 ms is shown.
        String out = new Game(dir).settings("ping=true\npingTarget=server\n")
                .run("tick\nframe\nprint\nserver 127.0.0.1 " + closed + "\ntab 42\nwait 1100\nframe\nprint\n");
        String[] frames = out.split("fire scale y");
        assertTrue(frames[0].contains("PING  Local"), out);
        assertTrue(frames[1].contains("PING  42 ms"), out);
    }

    @Test void place_escRestoresAndEnterSaves() throws Exception {
        // Opens placement, then a right click at 20,20, a move to 100,60 and one Up press.
        String place = Game.OPEN_MENU + """
                click 240 115
                frame
                mouse 20 20
                down MOUSE_RIGHT
                frame
                up MOUSE_RIGHT
                frame
                mouse 100 60
                frame
                down UP
                frame
                up UP
                frame
                """;
        Game game = new Game(dir);
        // The first Escape undoes the placement, restoring 8.0 and 1.0; the second closes the menu
        // and saves.
        game.run(place + "key ESCAPE\nkey ESCAPE\n");
        assertEquals("8.0", game.saved().getProperty("hudX"));
        assertEquals("1.0", game.saved().getProperty("hudScale"));
        // Enter keeps it: the 80,40 move on 8,8 gives 88 and 48, and one Up step takes 1.0 to
        // 1.05.
        game.run(place + "down ENTER\nframe\nup ENTER\nframe\n");
        Properties s = game.saved();
        assertEquals("88.0", s.getProperty("hudX"));
        assertEquals("48.0", s.getProperty("hudY"));
        assertEquals("1.05", s.getProperty("hudScale"));
    }

    @Test void cps_windowResetsAfterASecond() throws Exception {
        // Two clicks count 2; after a 1.1 s wait both have left the one-second window.
        String out = new Game(dir).run("tick\nclick 10 10\ntick\nclick 10 10\ntick\nframe\nprint\nwait 1100\ntick\nframe\nprint\n");
        String[] frames = out.split("fire scale y");
        assertTrue(frames[0].contains("CPS  2"), out);
        assertTrue(frames[1].contains("CPS  0"), out);
    }
}
