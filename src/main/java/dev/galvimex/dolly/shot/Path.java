package dev.galvimex.dolly.shot;

import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * The geometry a camera follows during a segment: a function of normalised
 * progress {@code t in [0,1]}.
 */
public sealed interface Path
        permits Path.Hold, Path.Line, Path.Curve, Path.Orbit {

    Vec3 at(double t);

    /** Approximate arc length, for reports. */
    double length();

    double TANGENT_EPSILON = 0.01;

    /**
     * Unit direction of travel at {@code t}, used by {@code Aim.Along}.
     * Finite difference — works for every path type.
     */
    default Vec3 tangent(double t) {
        // The window is shifted inward at each end, so it stays within [0,1]; at t=0 the window is
        // [0, 0.02], and at t=1 it is [0.98, 1].
        double a = Math.max(0, Math.min(1 - TANGENT_EPSILON * 2, t - TANGENT_EPSILON));
        double b = Math.min(1, a + TANGENT_EPSILON * 2);
        Vec3 d = at(b).subtract(at(a));
        // A stationary path such as Hold has a zero difference, so +Z is returned, which matches
        // yaw 0.
        return d.lengthSqr() < 1e-12 ? new Vec3(0, 0, 1) : d.normalize();
    }

    /** Stand still — for framing through aim change alone. */
    public record Hold(Vec3 at) implements Path {
        @Override public Vec3 at(double t) { return at; }
        @Override public double length() { return 0; }
    }

    /** A straight travel from {@code from} to {@code to}. */
    public record Line(Vec3 from, Vec3 to) implements Path {
        @Override public Vec3 at(double t) { return from.add(to.subtract(from).scale(t)); }
        @Override public double length() { return from.distanceTo(to); }
    }

    /**
     * A smooth curve through waypoints. {@code closed} wraps the chain into a
     * loop; an open curve mirrors virtual points past its ends.
     */
    public record Curve(Spline spline) implements Path {
        public Curve(List<Vec3> points, boolean closed) {
            this(new Spline(points, closed));
        }

        @Override public Vec3 at(double t) { return spline.at(t); }
        @Override public double length() { return spline.length(); }
    }

    /**
     * Circle about {@code center} in the horizontal plane, sweeping from
     * {@code fromDegrees} to {@code toDegrees} (0° lies along +X from the
     * center, 90° along +Z). Radius and height may ramp so an orbit can also
     * spiral in or climb.
     */
    public record Orbit(Vec3 center, Ramp radius, double fromDegrees,
                        double toDegrees, Ramp y) implements Path {
        @Override public Vec3 at(double t) {
            // The sweep may be negative, which gives a clockwise orbit; from 0 to 90 with t=0.5
            // gives an angle of 45 degrees.
            double a = Math.toRadians(fromDegrees + (toDegrees - fromDegrees) * t);
            double r = radius.at(t);
            // The height comes from the y ramp, so center.y itself is ignored here.
            return new Vec3(center.x + Math.cos(a) * r, y.at(t), center.z + Math.sin(a) * r);
        }

        @Override public double length() {
            double sweep = Math.abs(Math.toRadians(toDegrees - fromDegrees));
            // The arc uses the mean radius; a 180 degree sweep with radius ramping from 4 to 6
            // gives π·5 ≈ 15.7.
            double arc = sweep * (radius.from() + radius.to()) / 2;
            double rise = Math.abs(y.to() - y.from());
            double radial = Math.abs(radius.to() - radius.from());
            // The arc, rise and radial change are combined as orthogonal components, which gives
            // an estimate and not an exact length.
            return Math.sqrt(arc * arc + rise * rise + radial * radial);
        }
    }
}
