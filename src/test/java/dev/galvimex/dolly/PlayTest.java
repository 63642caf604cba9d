/*
 * Each test types commands into a game started in a fresh folder. It then checks chat lines with
 * await and live game fields with awaitState, which reads them by reflection from the Minecraft
 * instance. Because await searches only past its previous match, the expected lines must come in
 * the order the game prints them. awaitState polls until a field's text matches its regex, so a
 * setting that changes a tick later still passes.
 */
package dev.galvimex.dolly;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Playing shots from the console: the commands, the woven camera, the render events, the scene,
 * the cut key and the pause screen. The player stands at (238.5, 70, -44.5) facing yaw 45.
 */
class PlayTest {
    private static final String RED = "\\u001b\\[31m";

    @TempDir
    Path gameDir;

    @Test
    void infoReportsDurationSegmentsAndTravel() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            game.send("/dolly info preset-orbit-slow");
            // 125.7 blocks over 24.0 s is 5.24 blocks/s, shown as 5.2, and 24.0 s at 60 fps gives
            // the 1440 frames on the next line.
            game.await("\\[CHAT\\] 'preset-orbit-slow': 24\\.0s, 1 segment\\(s\\), 125\\.7 blocks of travel \\(5\\.2 blocks/s\\)\\.");
            game.await("\\[CHAT\\]   1440 frames at 60 fps, player follows");
        }
    }

    @Test
    void playTakesTheCameraAndStopGivesEverythingBack() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            game.send("/dolly play preset-orbit-slow");
            game.await("\\[CHAT\\] Rolling 'preset-orbit-slow' - 24\\.0s, 1 segment\\(s\\)\\.");
            // Warming up, the camera holds the orbit's start: 24 blocks out at angle yaw + 270, 15 up.
            game.send("/dolly here");
            // At angle 315 the 24-block offset is +16.97 on x and -16.97 on z, so
            // 238.5+16.97=255.47 and -44.5-16.97=-61.47, with y 70+15=85; yaw 45 faces back toward
            // the player.
            game.await("\\[CHAT\\] \\[255\\.47, 85\\.00, -61\\.47\\]\\n.*yaw 45\\.0  pitch 29\\.4");
            // While the shot rolls, the GUI, view bobbing, pause on lost focus and the hand are
            // all off, the field of view is 66 and the player is a spectator standing at the
            // camera position.
            game.awaitState("true", "options", "hideGui");
            game.awaitState("false", "options", "bobView()", "get()");
            game.awaitState("false", "options", "pauseOnLostFocus");
            game.awaitState("66.0", "renderedFov");
            game.awaitState("false", "handRendered");
            game.awaitState("SPECTATOR", "getSingleplayerServer()", "getPlayerList()", "getPlayers()", "[0]", "gameMode", "gameType");
            game.awaitState("\\(255\\.470\\d*, 85\\.0, -61\\.470\\d*\\)", "player", "position()");

            game.send("/dolly stop");
            game.await("\\[CHAT\\] Cut\\.\\n");
            game.send("/dolly here");
            // After the cut the x and z stay put, but y reads 86.62, which is 1.62 above the
            // camera's 85.00, and pitch is back to 0.
            game.await("\\[CHAT\\] \\[255\\.47, 86\\.62, -61\\.47\\]\\n.*yaw 45\\.0  pitch 0\\.0");
            game.awaitState("false", "options", "hideGui");
            game.awaitState("true", "options", "bobView()", "get()");
            game.awaitState("true", "options", "pauseOnLostFocus");
            game.awaitState("FIRST_PERSON", "options", "getCameraType()");
            game.awaitState("70.0", "renderedFov");
            game.awaitState("true", "handRendered");
            game.awaitState("CREATIVE", "getSingleplayerServer()", "getPlayerList()", "getPlayers()", "[0]", "gameMode", "gameType");
        }
    }

    @Test
    void quickOrbitAndLineRollAndEndByThemselves() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            // A line from the player's position to 20, 10 and 20 blocks further on x, y and z over
            // 1 second, so the message shows 238.5+20, 70+10 and -44.5+20.
            game.send("/dolly line ~ ~ ~ ~20 ~10 ~20 1 ~ ~ ~");
            game.await("\\[CHAT\\] Moving \\[238\\.5, 70\\.0, -44\\.5\\] -> \\[258\\.5, 80\\.0, -24\\.5\\] over 1\\.0s\\.");
            game.await("\\[Dolly\\] 'quick-line' finished \\(1\\.0s\\)");
            game.send("/dolly orbit ~ ~ ~ 10 1");
            game.await("\\[CHAT\\] Orbiting .* at r=10\\.0 for 1\\.0s\\.");
            game.await("\\[Dolly\\] 'quick-orbit' finished \\(1\\.0s\\)");
            game.awaitState("false", "options", "hideGui");
        }
    }

    @Test
    void refusalsAreShownInRed() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            game.send("/dolly orbit 0 64 0 0 4");
            // A radius of 0 is below the command's 0.1 floor, so the argument itself is refused;
            // record likewise caps its rate at 240.
            game.await("\\[CHAT\\] " + RED + "Double must not be less than 0\\.1, found 0\\.0");
            game.send("/dolly record preset-orbit-slow 500");
            game.await("\\[CHAT\\] " + RED + "Integer must not be more than 240, found 500");
            game.send("/dolly play nothing-here");
            game.await("\\[CHAT\\] " + RED + "no shot named 'nothing-here' in .*config/dolly/shots");
            game.send("/dolly stop");
            game.await("\\[CHAT\\] " + RED + "No shot is rolling\\.");
        }
    }

    @Test
    void tabCompletesShotNames() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            // The tab asks for completion, and the matches print on one line two spaces apart;
            // (?m) lets ^ and $ match at that line's ends.
            game.send("/dolly play preset-orbit-\t");
            game.await("(?m)^preset-orbit-fast  preset-orbit-loop  preset-orbit-rising-slow  preset-orbit-slow$");
            game.send("/dolly record example-f\t");
            game.await("(?m)^example-flyby$");
            game.send("/dolly info example-o\t");
            game.await("(?m)^example-orbit$");
        }
    }

    @Test
    void cutKeyAndPauseScreenCutTheShot() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            game.send("/dolly play preset-orbit-fast");
            game.await("Rolling 'preset-orbit-fast'");
            // The console line K acts as the cut key; Esc opens the pause screen, which cuts with
            // its own message.
            game.send("K");
            game.await("\\[CHAT\\] Cut\\.\\n");
            game.send("/dolly play preset-orbit-fast");
            game.await("Rolling 'preset-orbit-fast'");
            game.send("Esc");
            game.await("\\[CHAT\\] Cut - shot stopped\\.");
        }
    }

    @Test
    void exampleOrbitSetsTheSceneUntilStopped() throws Exception {
        try (GameSession game = new GameSession(gameDir)) {
            game.send("/dolly play example-orbit");
            game.await("Rolling 'example-orbit'");
            // example-orbit sets day time 1000, clear weather for 1000000 ticks and turns the
            // daylight cycle off.
            game.awaitState("1000", "getSingleplayerServer()", "overworld()", "dayTime");
            game.awaitState("false", "getSingleplayerServer()", "overworld()", "raining");
            game.awaitState("1000000", "getSingleplayerServer()", "overworld()", "clearWeatherTime");
            game.awaitState("\\{doDaylightCycle=false\\}", "getSingleplayerServer()", "overworld()", "gameRules", "rules");
            // After 200 ms the time still reads 1000, so the day does not advance while the shot
            // rolls.
            Thread.sleep(200);
            game.awaitState("1000", "getSingleplayerServer()", "overworld()", "dayTime");
            // A shot started over another gives back the settings from before the first.
            game.send("/dolly play example-reveal");
            game.awaitState("18000", "getSingleplayerServer()", "overworld()", "dayTime");
            game.send("/dolly stop");
            // The daylight cycle comes back on, which is its value from before example-orbit, not
            // the off value it had when example-reveal took over.
            game.awaitState("\\{doDaylightCycle=true\\}", "getSingleplayerServer()", "overworld()", "gameRules", "rules");
            game.awaitState("CREATIVE", "getSingleplayerServer()", "getPlayerList()", "getPlayers()", "[0]", "gameMode", "gameType");
        }
    }

    @Test
    void trackAimWatchesThePlayerAndTheNearestEntityOfAType() throws Exception {
        Path shots = Files.createDirectories(gameDir.resolve("config/dolly/shots"));
        // A hold at (0, 100, 0) for 20 s that tracks the nearest pig, with followPlayer off.
        Files.writeString(shots.resolve("watch-pig.json"), "{\"followPlayer\": false, \"segments\": [{\"duration\": 20,"
                + " \"path\": {\"type\": \"hold\", \"at\": [0, 100, 0]}, \"aim\": {\"type\": \"track\", \"entity\": \"pig\"}}]}");
        try (GameSession game = new GameSession(gameDir)) {
            // From 10 right, 7 up and 14 back of the player, at the player's eye plus one block.
            game.send("/dolly play preset-watch-player");
            game.await("Rolling 'preset-watch-player'");
            game.send("/dolly here");
            // y 77 is 70+7. The target is 70+1.62+1=72.62, which is 4.38 below the camera and
            // 17.20 away horizontally, so the pitch is atan(4.38/17.20)=14.3.
            game.await("\\[CHAT\\] \\[255\\.47, 77\\.00, -47\\.33\\]\\n.*yaw 80\\.5  pitch 14\\.3");

            // No pig yet: the camera looks down at the fallback point, the origin.
            game.send("/dolly play watch-pig");
            game.await("Rolling 'watch-pig'");
            game.send("/dolly here");
            game.await("yaw -?0\\.0  pitch 90\\.0");
            // The pig at x -10 is about 11.5 blocks from the camera, against about 40.4 for the
            // other pig; the nearer zombie is not a pig, and "pig" and "minecraft:pig" name the
            // same type.
            game.send("summon pig 0 94.3625 40");
            game.send("summon minecraft:pig -10 94.3625 0");
            game.send("summon zombie -5 94.26 0");
            game.await("Summoned minecraft:zombie");
            game.send("/dolly here");
            // Yaw 90 faces -X toward that pig, and pitch 26.6 is atan(5/10): the aim point is 5
            // blocks below the camera and 10 across.
            game.await("yaw 90\\.0  pitch 26\\.6");
        }
    }
}
