/*
 * Each test starts the game through GameSession in its own fresh temporary game folder. It checks
 * the console lines, and after the session closes it checks the files left behind. Closing types
 * exit and waits for the game, so the file checks after a try block see the folder as the game
 * last left it.
 */
package dev.galvimex.dolly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading the mod on each dist, the shots folder it prepares, and /dolly list. */
class LoadTest {
    @TempDir
    Path gameDir;

    @Test
    void clientLoadsAndListsTheShippedShots() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            game.await("\\[Dolly\\] loaded - /dolly to roll\\.");
            game.send("/dolly list");
            // 35 is the 3 seeded examples plus the 32 refreshed presets that the folder test sees
            // on a first start.
            game.await("\\[CHAT\\] 35 shot\\(s\\) in .*shots:");
            // The trailing newline pins the whole name, and since await searches only past its
            // last match, these names must print in this order.
            game.await("\\[CHAT\\]   example-flyby\\n");
            game.await("\\[CHAT\\]   preset-whip-pan\\n");
        }
    }

    @Test
    void dedicatedServerRegistersNothing() throws Exception {
        try (GameSession game = new GameSession(gameDir, "--dedicated")) {
            game.await("\\[Dolly\\] server side - inactive");
            // The dedicated server is expected to close on its own; awaitExit fails if it is still
            // running after twice the timeout.
            game.awaitExit();
            assertFalse(game.output().contains("[Dolly] loaded"));
        }
        assertFalse(Files.exists(gameDir.resolve("config")));
    }

    @Test
    void shotsFolderKeepsUserFilesAndRefreshesPresets() throws Exception {
        Path shots = gameDir.resolve("config/dolly/shots");
        try (GameSession game = new GameSession(gameDir)) {
            game.await("seeded 3 example\\(s\\), refreshed 32 preset\\(s\\)");
        }
        String preset = Files.readString(shots.resolve("preset-orbit-slow.json"));
        // Each file is one case: a changed preset should be overwritten back, a changed example
        // kept, an unshipped preset-named json removed, a user file left alone and a non-json
        // preset-named file left alone.
        Files.writeString(shots.resolve("preset-orbit-slow.json"), "{}");
        Files.writeString(shots.resolve("example-orbit.json"), "{\"mine\": true}");
        Files.writeString(shots.resolve("preset-retired.json"), "{}");
        Files.writeString(shots.resolve("my-shot.json"), "{}");
        Files.writeString(shots.resolve("preset-notes.txt"), "notes");

        try (GameSession game = new GameSession(gameDir)) {
            game.await("removed retired preset preset-retired\\.json");
            // Only the one preset whose contents were changed is expected to count as refreshed.
            game.await("seeded 0 example\\(s\\), refreshed 1 preset\\(s\\)");
        }
        assertEquals(preset, Files.readString(shots.resolve("preset-orbit-slow.json")));
        assertEquals("{\"mine\": true}", Files.readString(shots.resolve("example-orbit.json")));
        assertFalse(Files.exists(shots.resolve("preset-retired.json")));
        assertTrue(Files.exists(shots.resolve("my-shot.json")));
        assertTrue(Files.exists(shots.resolve("preset-notes.txt")));
    }
}
