package dev.galvimex.dolly.client;

import dev.galvimex.dolly.Dolly;
import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.capture.FrameRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Drives {@code /dolly} in-process, the way a player typing into chat does, and checks the
 * state each command leaves behind.
 *
 * Enable with {@code -Ddolly.selftest=true}. With {@code -Ddolly.exit=true} the game is closed
 * when the run finishes.
 */
public final class CommandSelfTest {
    /** Ticks between running a command and checking its result. */
    private static final int STEP_TICKS = 8;

    /** Ticks to wait after joining the world before the first command. */
    private static final int JOIN_DELAY = 60;

    public static boolean enabled() {
        return Boolean.getBoolean("dolly.selftest");
    }

    /**
     * One command to run, whether the command handler should accept it, and a check of the
     * state it should leave behind (returns a problem description, or null when it is fine).
     */
    private record Step(String command, boolean expectHandled, Supplier<String> check) {
        Step(String command) {
            this(command, true, () -> null);
        }
    }

    private final List<Step> steps = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    /**
     * The join delay comes before step 0, so index starts at -1 and the first timeout uses
     * JOIN_DELAY.
     */
    private int index = -1; // -1 is the join delay
    private int waited;
    private boolean done;

    public CommandSelfTest() {
        CameraDirector rig = CameraDirector.INSTANCE;

        // `list` must leave the rig exactly as it found it.
        steps.add(new Step("dolly list", true, () -> {
            return rig.isActive() ? "list started a shot" : null;
        }));

        steps.add(new Step("dolly info bn-nightrise"));
        steps.add(new Step("dolly here"));

        steps.add(new Step("dolly play bn-nightrise", true, () -> {
            if (!rig.isActive()) {
                return "play did not start a shot";
            }
            if (rig.mode() != CameraDirector.Mode.LIVE) {
                return "play started in " + rig.mode() + ", expected LIVE";
            }
            return "bn-nightrise".equals(rig.current().name()) ? null : "playing '" + rig.current().name() + "'";
        }));
        steps.add(new Step("dolly stop", true, () -> {
            return rig.isActive() ? "stop did not end the shot" : null;
        }));
        steps.add(new Step("dolly here", true, () -> {
            return Minecraft.getInstance().options.hideGui ? "stop left the HUD hidden" : null;
        }));

        steps.add(new Step("dolly orbit 238 70 -44 20 4", true, () -> {
            return rig.isActive() ? null : "orbit did not start";
        }));
        steps.add(new Step("dolly stop"));

        // A line with relative coordinates.
        steps.add(new Step("dolly line ~ ~ ~ ~20 ~10 ~20 3", true, () -> {
            return rig.isActive() ? null : "line with relative coordinates did not start";
        }));
        steps.add(new Step("dolly stop"));

        // A line in absolute coordinates with a look-at target.
        steps.add(new Step("dolly line 230 90 -50 250 90 -50 3 240 80 -45", true, () -> {
            return rig.isActive() ? null : "line with a look-at target did not start";
        }));
        steps.add(new Step("dolly stop"));

        // A shot that does not exist must not start the rig.
        steps.add(new Step("dolly play definitely-not-a-shot", true, () -> {
            return rig.isActive() ? "a missing shot still started the rig" : null;
        }));

        // The presets are checked against where they should put the camera relative to the player.
        final Vec3[] beforeRelative = new Vec3[1];
        // This check runs just before the next command, so it captures the player's position at
        // the moment the preset starts.
        steps.add(new Step("dolly stop", true, () -> { // remember the player's position for the next check
            beforeRelative[0] = Minecraft.getInstance().player.position();
            return null;
        }));
        steps.add(new Step("dolly play preset-orbit-fast", true, () -> {
            if (!rig.isActive()) {
                return "preset-orbit-fast did not start";
            }
            if (!"preset-orbit-fast".equals(rig.current().name())) {
                return "playing '" + rig.current().name() + "' instead";
            }
            // Expected around 14 blocks out from the player and 8 above them.
            Vec3 origin = beforeRelative[0];
            Vec3 pose = rig.lastPose().pos();
            double radius = Math.hypot(pose.x - origin.x, pose.z - origin.z);
            // Tolerance of 6 blocks: with the default 14, a radius from 8 to 20 passes.
            if (Math.abs(radius - 14) > 6) {
                return "orbit radius from the player was " + radius
                        + ", expected ~14 (did ~ resolve against the world origin instead of the player?)";
            }
            double dy = pose.y - (origin.y + 8);
            if (Math.abs(dy) > 3) {
                return "orbit height was " + pose.y + ", expected ~" + (origin.y + 8);
            }
            return null;
        }));
        steps.add(new Step("dolly stop"));

        // Caret coordinates must follow the player's facing, not the world axes.
        final Vec3[] beforeCaret = new Vec3[1];
        final float[] yawBefore = new float[1];
        steps.add(new Step("dolly stop", true, () -> {
            beforeCaret[0] = Minecraft.getInstance().player.position();
            yawBefore[0] = Minecraft.getInstance().player.getYRot();
            return null;
        }));
        steps.add(new Step("dolly play preset-truck-slow", true, () -> {
            if (!rig.isActive())
                return "preset-truck-slow did not start";
            // Expected opening frame: offset along the player's sideways axis and facing, 7 above them.
            double yaw = Math.toRadians(yawBefore[0]);
            // Minecraft yaw 0 faces +Z; at yaw 90 the forward vector is (-1, 0, 0) and the left
            // vector is (0, 0, 1).
            Vec3 fwd = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
            Vec3 left = new Vec3(Math.cos(yaw), 0, Math.sin(yaw));
            Vec3 origin = beforeCaret[0];
            // The expected opening frame is 32 blocks opposite the left vector and 22 behind the
            // facing direction, 7 above the player; within 2 blocks passes.
            Vec3 want = new Vec3(
                    origin.x + left.x * -32 + fwd.x * -22,
                    origin.y + 7,
                    origin.z + left.z * -32 + fwd.z * -22);
            double off = rig.lastPose().pos().distanceTo(want);
            return off < 2 ? null
                    : String.format("caret opening frame is %.1f blocks from where the player's "
                            + "facing puts it (yaw %.1f) - are carets resolving as world axes?",
                            off, yawBefore[0]);
        }));
        steps.add(new Step("dolly stop"));
        steps.add(new Step("dolly play preset-watch-player", true, () -> {
            if (!rig.isActive())
                return "preset-watch-player did not start";
            return rig.current().followPlayer() ? "preset-watch-player should have followPlayer=false" : null;
        }));
        steps.add(new Step("dolly stop"));

        steps.add(new Step("dolly record bn-nightrise 20", true, () -> {
            if (!FrameRecorder.INSTANCE.isRecording()) {
                return "record did not open an output folder";
            }
            return rig.mode() == CameraDirector.Mode.RECORD ? null : "record started in " + rig.mode();
        }));
        // `stop` must end a recording too.
        steps.add(new Step("dolly stop", true, () -> {
            if (FrameRecorder.INSTANCE.isRecording()) {
                return "stop left the recorder running";
            }
            return rig.isActive() ? "stop left the rig rolling" : null;
        }));
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (done || mc.level == null || mc.player == null) {
            return;
        }
        // Counts from the previous command, or from joining for the first step; waiting pauses
        // while out of a world but the count is kept.
        if (++waited < (index < 0 ? JOIN_DELAY : STEP_TICKS)) {
            return;
        }
        waited = 0;
        // Each tick past the wait checks the previous step before running the next, so the last
        // step is checked before report().
        if (index >= 0) {
            check(steps.get(index));
        }
        index++;
        if (index >= steps.size()) {
            report();
            return;
        }
        run(steps.get(index));
    }

    /** A command can return success and still have done nothing - read the director, not the bool. */
    private void check(Step step) {
        String problem = step.check().get();
        if (problem != null) {
            failures.add("/" + step.command() + " -> " + problem);
            Dolly.LOGGER.error("[Dolly selftest] FAIL /{} - {}", step.command(), problem);
        } else {
            Dolly.LOGGER.info("[Dolly selftest] ok   /{}", step.command());
        }
    }

    private void run(Step step) {
        boolean handled;
        try {
            // A thrown exception is recorded as a failure and the step's handled flag is not
            // compared.
            handled = ClientCommandHandler.runCommand(step.command());
        } catch (RuntimeException e) {
            failures.add("/" + step.command() + " -> threw " + e);
            Dolly.LOGGER.error("[Dolly selftest] FAIL /{} threw", step.command(), e);
            return;
        }
        if (handled != step.expectHandled()) {
            failures.add("/" + step.command() + " -> handled=" + handled);
            Dolly.LOGGER.error("[Dolly selftest] FAIL /{} - handled={}, expected {}",
                    step.command(), handled, step.expectHandled());
        }
    }

    private void report() {
        done = true;
        // Stops the rig so a failing step cannot leave a shot rolling after the run.
        CameraDirector.INSTANCE.stop();
        if (failures.isEmpty()) {
            Dolly.LOGGER.info("[Dolly selftest] PASS - {} commands, no failures", steps.size());
        } else {
            Dolly.LOGGER.error("[Dolly selftest] {} FAILURE(S) of {} commands:", failures.size(), steps.size());
            for (String f : failures) {
                Dolly.LOGGER.error("[Dolly selftest]   {}", f);
            }
        }
        if (Boolean.getBoolean("dolly.exit")) {
            Minecraft.getInstance().stop();
        }
    }
}
