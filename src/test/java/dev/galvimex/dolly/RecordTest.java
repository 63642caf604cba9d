/*
 * Each test copies bn-nightrise into a fresh game folder and records it, either by command or by
 * startup properties. It then inspects the single folder under dolly_out, which should hold one
 * png per frame plus stitch.txt.
 */
package dev.galvimex.dolly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recording, leaving mid-recording, the unattended run and the self-test, from the start. */
class RecordTest {
    @TempDir
    Path gameDir;

    /** The one recording folder under dolly_out, with its file names sorted. */
    private List<String> recorded() throws IOException {
        try (Stream<Path> dirs = Files.list(gameDir.resolve("dolly_out"))) {
            // A fresh temporary folder holds only this test's recording, so the first entry is the
            // one.
            Path dir = dirs.findFirst().orElseThrow();
            assertTrue(dir.getFileName().toString().matches("bn-nightrise-\\d{8}-\\d{6}"), dir.toString());
            try (Stream<Path> files = Files.list(dir)) {
                // Six-digit zero padding makes name order match frame order, and stitch.txt sorts
                // after every frame_ name.
                return files.map(p -> p.getFileName().toString()).sorted().toList();
            }
        }
    }

    private String stitch() throws IOException {
        try (Stream<Path> dirs = Files.list(gameDir.resolve("dolly_out"))) {
            return Files.readString(dirs.findFirst().orElseThrow().resolve("stitch.txt"));
        }
    }

    @Test
    void recordWritesEveryFrameAndTheStitchLine() throws Exception {
        GameSession.keepNightrise(gameDir);
        try (GameSession game = new GameSession(gameDir)) {
            // The shot's own fps is 20; the argument replaces it: 4 s at 15 fps is 60 frames.
            game.send("/dolly record bn-nightrise 15");
            // The 4 s shot at 15 fps is 60 frames.
            game.await("\\[CHAT\\] Recording 'bn-nightrise' - 60 frames at 15 fps into bn-nightrise-");
            game.await("'bn-nightrise' recorded: 60 frames");
            game.awaitState("false", "options", "hideGui");
        }
        List<String> files = recorded();
        // 60 frames plus stitch.txt.
        assertEquals(61, files.size());
        assertEquals("frame_000000.png", files.get(0));
        assertEquals("frame_000059.png", files.get(59));
        // The stitch line reuses the recording's rate and a %06d input pattern that matches the
        // frame names.
        assertTrue(stitch().startsWith("ffmpeg -y -framerate 15 -i frame_%06d.png"), stitch());
    }

    @Test
    void stopDuringARecordingKeepsWhatWasWritten() throws Exception {
        GameSession.keepNightrise(gameDir);
        try (GameSession game = new GameSession(gameDir)) {
            // At 60 fps the shot has 240 frames, so the stop comes well before its end.
            game.send("/dolly record bn-nightrise 60");
            // 4 s at 60 fps is 240 frames; this waits for the progress line at frame 60.
            game.await("\\[Dolly\\] 60/240 frames");
            game.send("/dolly stop");
            String kept = game.await("\\[CHAT\\] Cut\\. (\\d+) frames kept\\.").group(1);
            // One file per kept frame plus stitch.txt.
            assertEquals(Integer.parseInt(kept) + 1, recorded().size());
        }
        // A cut recording still gets a stitch line, at the rate it was recorded at.
        assertTrue(stitch().contains("-framerate 60 "));
    }

    @Test
    void leavingTheWorldFinishesTheRecording() throws Exception {
        GameSession.keepNightrise(gameDir);
        try (GameSession game = new GameSession(gameDir)) {
            game.send("/dolly record bn-nightrise 60");
            game.await("\\[Dolly\\] 60/240 frames");
            // leave quits the world mid-recording; the stitch line still prints, and afterwards
            // /dolly is refused outside a world.
            game.send("leave");
            game.await("\\[Dolly\\] stitch with:  ffmpeg");
            game.send("/dolly list");
            game.await("Not in a world\\.");
        }
        assertTrue(recorded().contains("stitch.txt"));
    }

    @Test
    void unattendedRecordRunClosesTheGameWhenDone() throws Exception {
        GameSession.keepNightrise(gameDir);
        // The properties pick the shot, the warmup and the exit, and </dev/null ends console input
        // so nothing can be typed; mode is left unset, and the log reports it as record.
        try (GameSession game = new GameSession(gameDir, "-Ddolly.shot=bn-nightrise", "-Ddolly.warmup=5", "-Ddolly.exit=true", "</dev/null")) {
            game.await("auto-roll: 'bn-nightrise' \\(record\\), warming up for 5 ticks");
            game.await("\\[Dolly\\] auto-roll finished");
            game.await("\\[Dolly\\] exiting");
            game.awaitExit();
        }
        // 81 is 80 frames (4 s at the shot's own 20 fps, since no rate is given) plus stitch.txt.
        assertEquals(81, recorded().size());
    }

    @Test
    void unattendedRunWithAnUnknownShotStillCloses() throws Exception {
        try (GameSession game = new GameSession(gameDir, "-Ddolly.shot=no-such-shot", "-Ddolly.mode=play", "-Ddolly.exit=true")) {
            game.await("auto-roll: no shot named 'no-such-shot'");
            game.await("\\[Dolly\\] exiting");
            game.awaitExit();
        }
    }

    @Test
    void selfTestPasses() throws Exception {
        GameSession.keepNightrise(gameDir);
        try (GameSession game = new GameSession(gameDir, "-Ddolly.selftest=true", "-Ddolly.exit=true")) {
            game.await("\\[Dolly selftest\\] PASS - 23 commands, no failures");
            game.awaitExit();
        }
    }
}
