package dev.galvimex.dolly.shot;

import dev.galvimex.dolly.camera.CameraPose;

import java.util.List;

import net.minecraft.world.phys.Vec3;

public record Segment(double duration, Easing ease, Path path, Aim aim, Ramp fov, Ramp roll) {
    public Segment {
        // A positive duration is required, because poseAt in Shot divides by it.
        if (duration <= 0) {
            throw new IllegalArgumentException("segment duration must be > 0, got " + duration);
        }
    }

    /** Stand at a fixed point. With a {@code lookAt} this is a still camera. */
    public static Segment hold(double seconds, Vec3 at) {
        return base(seconds, new Path.Hold(at));
    }

    public static Segment line(double seconds, Vec3 from, Vec3 to) {
        return base(seconds, new Path.Line(from, to));
    }

    /** Smooth curve through the waypoints, camera facing along travel. */
    public static Segment curve(double seconds, List<Vec3> waypoints) {
        return base(seconds, new Path.Curve(waypoints, false));
    }

    /** Like {@link #curve} but the chain wraps into a closed loop — the last
     *  waypoint joins back to the first. */
    public static Segment loop(double seconds, List<Vec3> waypoints) {
        return base(seconds, new Path.Curve(waypoints, true));
    }

    /** Fixed-radius orbit about a center at the center's height. */
    public static Segment orbit(double seconds, Vec3 center, double radius,
                                double fromDegrees, double toDegrees) {
        // The default height ramp is fixed at center.y, so this orbit stays level with the center.
        return orbit(seconds, center, Ramp.fixed(radius), fromDegrees, toDegrees, Ramp.fixed(center.y));
    }

    public static Segment orbit(double seconds, Vec3 center, Ramp radius,
                                double fromDegrees, double toDegrees, Ramp y) {
        return base(seconds, new Path.Orbit(center, radius, fromDegrees, toDegrees, y));
    }

    private static Segment base(double seconds, Path path) {
        // fov and roll are left null here; poseAt reads null as "no roll" and "fov NaN", and the
        // NaN is left to CameraPose to interpret.
        return new Segment(seconds, Easing.IN_OUT_SINE, path, new Aim.Along(), null, null);
    }

    // ---- aim (how the camera orients for this segment) ---------------------

    public Segment lookAt(Vec3 target) {
        return new Segment(duration, ease, path, new Aim.LookAt(target), fov, roll);
    }

    public Segment lookAt(Vec3 fromTarget, Vec3 toTarget) {
        return new Segment(duration, ease, path, new Aim.LookAtMoving(fromTarget, toTarget), fov, roll);
    }

    /** Interpolate yaw and pitch directly — a whip-pan or a tilt. */
    public Segment angles(double yawFrom, double yawTo, double pitchFrom, double pitchTo) {
        return new Segment(duration, ease, path,
                new Aim.Fixed(new Ramp(yawFrom, yawTo), new Ramp(pitchFrom, pitchTo)), fov, roll);
    }

    /** Face along the path's travel direction (the default). */
    public Segment along() {
        return new Segment(duration, ease, path, new Aim.Along(), fov, roll);
    }

    /** Track a live entity (by type id, or {@code "player"}); see
     *  {@link Aim.Track}. */
    public Segment track(String selector, Vec3 offset) {
        return new Segment(duration, ease, path, new Aim.Track(selector, offset), fov, roll);
    }

    public Segment aim(Aim newAim) {
        return new Segment(duration, ease, path, newAim, fov, roll);
    }

    // ---- timing and lens ---------------------------------------------------

    public Segment ease(Easing newEase) {
        return new Segment(duration, newEase, path, aim, fov, roll);
    }

    /** Ramp the lens across the segment, e.g. {@code fov(70, 30)} for a crash
     *  zoom. */
    public Segment fov(double from, double to) {
        return new Segment(duration, ease, path, aim, new Ramp(from, to), roll);
    }

    public Segment fov(double constant) {
        return fov(constant, constant);
    }

    public Segment roll(double from, double to) {
        return new Segment(duration, ease, path, aim, fov, new Ramp(from, to));
    }

    // ---- evaluation --------------------------------------------------------

    /**
     * Bake the camera pose at segment-local progress {@code u} in {@code [0,1]}.
     * Easing warps {@code u} into path parameter {@code t} *before* the aim
     * resolves, so travel direction and tracking follow the eased motion.
     */
    public CameraPose poseAt(double u, float partialTick) {
        // The easing is applied once, and this same t drives the position, aim, fov and roll
        // together.
        double t = ease.apply(u);
        Vec3 pos = path.at(t);
        Aim.Angles a = aim.resolve(pos, path, t, partialTick);
        return new CameraPose(pos, a.yaw(), a.pitch(),
                roll == null ? 0f : (float) roll.at(t),
                fov == null ? Double.NaN : fov.at(t));
    }
}
