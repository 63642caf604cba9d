/*
 * Builds the /dolly Brigadier command tree and sends each verb to the camera director, the frame
 * recorder, the shot loader or Take. Verbs that use shot files load a named shot relative to the
 * sender's position and yaw, then pass it to CameraDirector.play in LIVE or RECORD mode. A
 * non-null string from play is treated as an error message. The orbit and line verbs build a
 * one-segment shot in code and use the same LIVE start path. All output goes through ok or fail,
 * and fail returns 0 so the command counts as unsuccessful.
 */
package dev.galvimex.dolly.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.galvimex.dolly.Dolly;
import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.camera.CameraPose;
import dev.galvimex.dolly.capture.FrameRecorder;
import dev.galvimex.dolly.client.Take;
import dev.galvimex.dolly.script.ShotIO;
import dev.galvimex.dolly.script.ShotSyntaxException;
import dev.galvimex.dolly.shot.Easing;
import dev.galvimex.dolly.shot.Ramp;
import dev.galvimex.dolly.shot.Segment;
import dev.galvimex.dolly.shot.Shot;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * The whole {@code /dolly} command tree. Everything here is a verb on the client camera director:
 *
 * <pre>
 *   /dolly play    &lt;shot&gt;            play a shot live
 *   /dolly record  &lt;shot&gt; [fps]      play a shot while writing frames to disk
 *   /dolly stop                    stop whatever is rolling
 *   /dolly list                    shots in the folder
 *   /dolly here                    where are you and which way are you looking
 *   /dolly info    &lt;shot&gt;            duration, segment count, path length, implied speed
 *   /dolly orbit   &lt;center&gt; &lt;radius&gt; &lt;seconds&gt;
 *   /dolly line    &lt;from&gt; &lt;to&gt; &lt;seconds&gt; [lookAt]
 *                                   two one-segment shots for when a JSON file is overkill
 * </pre>
 */
public final class DollyCommand {

    private DollyCommand() {}

    /**
     * ShotIO.list() is called on every suggestion request rather than once at registration.
     */
    private static final SuggestionProvider<CommandSourceStack> SHOT_NAMES =
            (ctx, builder) -> SharedSuggestionProvider.suggest(ShotIO.list(), builder);

    /**
     * Optional trailing arguments work by hanging a second executes one node deeper: record
     * without fps passes -1, and line without lookAt passes false. Shot names use word(), so they
     * cannot contain spaces; fps must be 1 to 240, and radius and seconds at least 0.1.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("dolly")

                .then(Commands.literal("play")
                        .then(Commands.argument("shot", StringArgumentType.word()).suggests(SHOT_NAMES)
                                .executes(ctx -> play(ctx, StringArgumentType.getString(ctx, "shot")))))

                .then(Commands.literal("record")
                        .then(Commands.argument("shot", StringArgumentType.word()).suggests(SHOT_NAMES)
                                .executes(ctx -> record(ctx, StringArgumentType.getString(ctx, "shot"), -1))
                                .then(Commands.argument("fps", IntegerArgumentType.integer(1, 240))
                                        .executes(ctx -> record(ctx, StringArgumentType.getString(ctx, "shot"),
                                                IntegerArgumentType.getInteger(ctx, "fps"))))))

                .then(Commands.literal("stop")
                        .executes(DollyCommand::stop))

                .then(Commands.literal("list")
                        .executes(DollyCommand::list))

                .then(Commands.literal("here")
                        .executes(DollyCommand::here))

                .then(Commands.literal("info")
                        .then(Commands.argument("shot", StringArgumentType.word()).suggests(SHOT_NAMES)
                                .executes(ctx -> info(ctx, StringArgumentType.getString(ctx, "shot")))))

                .then(Commands.literal("orbit")
                        .then(Commands.argument("center", Vec3Argument.vec3())
                                .then(Commands.argument("radius", DoubleArgumentType.doubleArg(0.1))
                                        .then(Commands.argument("seconds", DoubleArgumentType.doubleArg(0.1))
                                                .executes(DollyCommand::quickOrbit)))))

                .then(Commands.literal("line")
                        .then(Commands.argument("from", Vec3Argument.vec3())
                                .then(Commands.argument("to", Vec3Argument.vec3())
                                        .then(Commands.argument("seconds", DoubleArgumentType.doubleArg(0.1))
                                                .executes(ctx -> quickLine(ctx, false))
                                                .then(Commands.argument("lookAt", Vec3Argument.vec3())
                                                        .executes(ctx -> quickLine(ctx, true)))))))
        );
    }

    // ---------- play / record ----------

    private static int play(CommandContext<CommandSourceStack> ctx, String name) {
        Shot shot;
        try {
            // A load failure arrives as ShotSyntaxException, and its message is shown to the
            // sender unchanged.
            shot = ShotIO.load(name, originOf(ctx));
        } catch (ShotSyntaxException e) {
            return fail(ctx, e.getMessage());
        }

        // play reports a refusal by returning a message instead of throwing; null means the shot
        // started.
        String err = CameraDirector.INSTANCE.play(shot, CameraDirector.Mode.LIVE);
        if (err != null) return fail(ctx, err);

        ok(ctx, "Rolling '" + name + "' - " + fmt(shot.duration()) + "s, "
                + shot.segments().size() + " segment(s). /dolly stop to cut.");
        return Command.SINGLE_SUCCESS;
    }

    private static int record(CommandContext<CommandSourceStack> ctx, String name, int fpsOverride) {
        Shot shot;
        try {
            shot = ShotIO.load(name, originOf(ctx));
        } catch (ShotSyntaxException e) {
            return fail(ctx, e.getMessage());
        }

        // Only a positive override rebuilds the shot, copying every other field. The -1 from the
        // no-fps branch keeps the file's own rate, so /dolly record intro 60 prints 60 fps below.
        if (fpsOverride > 0) {
            shot = new Shot(shot.name(), shot.segments(), fpsOverride,
                    shot.followPlayer(), shot.hideGui(), shot.dayTime(), shot.freezeTime(),
                    shot.weather(), shot.warmup());
        }

        // The recorder is opened before the shot plays; if the shot cannot start, it is closed again.
        Path dir;
        try {
            // The recorder is started first so it is ready before play runs. start returns the
            // output folder, and only its last path component is printed.
            dir = FrameRecorder.INSTANCE.start(shot);
        } catch (IOException e) {
            return fail(ctx, "cannot open output folder: " + e.getMessage());
        }

        String err = CameraDirector.INSTANCE.play(shot, CameraDirector.Mode.RECORD);
        if (err != null) {
            // This undoes the start above, so the recorder is not left open for a shot that never
            // rolled.
            FrameRecorder.INSTANCE.stop();
            return fail(ctx, err);
        }
        ok(ctx, "Recording '" + name + "' - " + shot.frameCount() + " frames at " + shot.fps()
                + " fps into " + dir.getFileName() + ". The game will run slowly; that is expected.");
        return Command.SINGLE_SUCCESS;
    }

    // ---------- stop / list / here / info ----------

    private static int stop(CommandContext<CommandSourceStack> ctx) {
        // The command refuses only when both the director and the recorder are idle, so a recorder
        // still running without an active shot can still be cut.
        if (!CameraDirector.INSTANCE.isActive() && !FrameRecorder.INSTANCE.isRecording()) {
            return fail(ctx, "No shot is rolling.");
        }
        // Take.cut returns the frames kept; zero or less leaves the count out of the message.
        int frames = Take.cut();
        ok(ctx, frames > 0 ? "Cut. " + frames + " frames kept." : "Cut.");
        return Command.SINGLE_SUCCESS;
    }

    private static int list(CommandContext<CommandSourceStack> ctx) {
        List<String> names = ShotIO.list();
        if (names.isEmpty()) {
            ok(ctx, "No shots yet. Put a .json in " + ShotIO.shotsDir());
            // An empty folder returns 0, even though the hint is sent as feedback rather than as a
            // failure.
            return 0;
        }
        ok(ctx, names.size() + " shot(s) in " + ShotIO.shotsDir() + ":");
        for (String n : names) ok(ctx, "  " + n);
        // The result is the shot count, for example 3 for three files, instead of SINGLE_SUCCESS.
        return names.size();
    }

    /**
     * Prints the current camera position and rotation: the director's last pose while a shot is
     * active, otherwise the player's eye position and view.
     */
    private static int here(CommandContext<CommandSourceStack> ctx) {
        Minecraft mc = Minecraft.getInstance();

        // A non-null lastPose takes priority over the player's own view.
        CameraPose pose = CameraDirector.INSTANCE.lastPose();
        Vec3 p;
        float yaw, pitch;
        if (pose != null) {
            p = pose.pos();
            yaw = pose.yaw();
            pitch = pose.pitch();
        } else if (mc.player != null) {
            // A partial tick of 1.0 gives the current tick's eye position without interpolation.
            p = mc.player.getEyePosition(1.0F);
            yaw = mc.player.getYRot();
            pitch = mc.player.getXRot();
        } else {
            // With no pose and no player there is nothing to report, so this counts as a failure.
            return fail(ctx, "not in a world");
        }

        ok(ctx, String.format("[%.2f, %.2f, %.2f]", p.x, p.y, p.z));
        ok(ctx, String.format("  yaw %.1f  pitch %.1f  (pitch is positive downward)", yaw, pitch));
        return Command.SINGLE_SUCCESS;
    }

    private static int info(CommandContext<CommandSourceStack> ctx, String name) {
        Shot s;
        try {
            s = ShotIO.load(name, originOf(ctx));
        } catch (ShotSyntaxException e) {
            return fail(ctx, e.getMessage());
        }
        // This guards against division by zero: a shot lasting 0 seconds or less reports 0
        // blocks/s. For example, 48 blocks over 12 seconds prints 4.0 blocks/s.
        double speed = s.duration() <= 0 ? 0 : s.pathLength() / s.duration();
        ok(ctx, "'" + name + "': " + fmt(s.duration()) + "s, " + s.segments().size()
                + " segment(s), " + fmt(s.pathLength()) + " blocks of travel (" + fmt(speed) + " blocks/s).");
        ok(ctx, "  " + s.frameCount() + " frames at " + s.fps() + " fps"
                + (s.followPlayer() ? ", player follows" : ", player stays put")
                + (s.freezeTime() ? ", time frozen" : ""));
        return Command.SINGLE_SUCCESS;
    }

    // ---------- one-liners ----------

    private static int quickOrbit(CommandContext<CommandSourceStack> ctx) {
        Vec3 center = Vec3Argument.getVec3(ctx, "center");
        double radius = DoubleArgumentType.getDouble(ctx, "radius");
        double seconds = DoubleArgumentType.getDouble(ctx, "seconds");
        // Orbit height comes from the sender's y, not the center's y. The camera circles at the
        // height where the command was run and looks toward the center point.
        double y = ctx.getSource().getPosition().y;

        Shot shot = Shot.builder("quick-orbit")
                .add(Segment.orbit(seconds, center, Ramp.fixed(radius), 0, 360, Ramp.fixed(y))
                        .lookAt(center).ease(Easing.LINEAR))
                .build();
        return start(ctx, shot, "Orbiting " + fmtVec(center) + " at r=" + fmt(radius) + " for " + fmt(seconds) + "s.");
    }

    private static int quickLine(CommandContext<CommandSourceStack> ctx, boolean withTarget) {
        Vec3 from = Vec3Argument.getVec3(ctx, "from");
        Vec3 to = Vec3Argument.getVec3(ctx, "to");
        double seconds = DoubleArgumentType.getDouble(ctx, "seconds");

        // IN_OUT_SINE slows the move at both ends. Without a lookAt target, along() is used
        // instead of a fixed aim point.
        Segment seg = Segment.line(seconds, from, to).ease(Easing.IN_OUT_SINE);
        seg = withTarget ? seg.lookAt(Vec3Argument.getVec3(ctx, "lookAt")) : seg.along();

        Shot shot = Shot.builder("quick-line").add(seg).build();
        return start(ctx, shot, "Moving " + fmtVec(from) + " -> " + fmtVec(to) + " over " + fmt(seconds) + "s.");
    }

    /**
     * This is the shared LIVE start for the built-in shots; unlike record, it never touches the
     * frame recorder.
     */
    private static int start(CommandContext<CommandSourceStack> ctx, Shot shot, String message) {
        String err = CameraDirector.INSTANCE.play(shot, CameraDirector.Mode.LIVE);
        if (err != null) return fail(ctx, err);
        ok(ctx, message);
        return Command.SINGLE_SUCCESS;
    }

    // ---------- output ----------

    private static ShotIO.Origin originOf(CommandContext<CommandSourceStack> ctx) {
        // Only the yaw component (rotation y) goes into the origin; the sender's pitch is not
        // passed on.
        return new ShotIO.Origin(ctx.getSource().getPosition(), ctx.getSource().getRotation().y);
    }

    private static void ok(CommandContext<CommandSourceStack> ctx, String message) {
        // The false flag keeps the feedback with the sender instead of also broadcasting it to
        // operators.
        ctx.getSource().sendSuccess(() -> Component.literal(message), false);
    }

    private static int fail(CommandContext<CommandSourceStack> ctx, String message) {
        // Each failure is logged as a warning as well as shown in red chat, so refused commands
        // also appear in the log.
        Dolly.LOGGER.warn("[Dolly] {}", message);
        ctx.getSource().sendFailure(Component.literal(message).withStyle(ChatFormatting.RED));
        // Every handler returns this 0 when it fails.
        return 0;
    }

    /**
     * The value is shown to one decimal place; for example, 12.345 prints as 12.3.
     */
    private static String fmt(double v) { return String.format("%.1f", v); }

    private static String fmtVec(Vec3 v) { return String.format("[%.1f, %.1f, %.1f]", v.x, v.y, v.z); }
}
