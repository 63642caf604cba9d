package dev.galvimex.dolly.shot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * A centripetal Catmull-Rom curve through waypoints (knots {@code d^0.5},
 * Barry–Goldman evaluation), reparameterised by arc length via a sampled
 * lookup table.
 */
public final class Spline {
    /** Raw curve evaluation points per segment, inverted for arc length. */
    private static final int SAMPLES_PER_SEGMENT = 64;

    private final List<Vec3> ctrl;
    private final boolean closed;
    private final int segments;
    private final double[] knots;      // d^0.5 per segment
    private final double[] lengths;    // cumulative arc length, normalised to 1
    private final double[] params;     // raw curve parameter of each sample
    private final double totalLength;

    /**
     * @param waypoints 2+ points. Open curves flank the ends with reflected
     *                  virtual points.
     */
    public Spline(List<Vec3> waypoints, boolean closed) {
        if (waypoints.size() < 2) {
            throw new IllegalArgumentException("a curve needs at least 2 points, got " + waypoints.size());
        }
        // A closed loop with n points has n segments, because the last point joins the first; an
        // open chain with n points has n−1.
        this.ctrl = List.copyOf(waypoints);
        this.closed = closed;
        this.segments = closed ? ctrl.size() : ctrl.size() - 1;

        this.knots = new double[segments];
        for (int i = 0; i < segments; i++) {
            double d = point(i).distanceTo(point(i + 1));
            // A floor on each knot prevents divide-by-zero in barry when two adjacent waypoints
            // coincide.
            knots[i] = Math.max(Math.pow(d, 0.5), 1e-4);
        }

        // One extra sample includes the endpoint; 3 segments give 193 samples, with u running from
        // 0 to 3 in steps of 1/64.
        int total = segments * SAMPLES_PER_SEGMENT + 1;
        this.params = new double[total];
        this.lengths = new double[total];
        Vec3 prev = raw(0);
        double acc = 0;
        for (int i = 0; i < total; i++) {
            double u = i / (double) SAMPLES_PER_SEGMENT;
            Vec3 p = raw(u);
            acc += p.distanceTo(prev);
            prev = p;
            params[i] = u;
            lengths[i] = acc;
        }
        this.totalLength = acc;
        // For a curve with zero length, the raw lengths are all 0 and are left unnormalised;
        // invert then returns params[0].
        if (acc > 1e-9) {
            for (int i = 0; i < total; i++) lengths[i] /= acc;
        }
    }

    /** Arc length in blocks. */
    public double length() {
        return totalLength;
    }

    /**
     * The point at normalised path parameter {@code s} in [0,1] — position
     * along the arc length.
     */
    public Vec3 at(double s) {
        double c = s < 0 ? 0 : (s > 1 ? 1 : s);
        return raw(invert(c));
    }

    /** Map normalised length {@code s} back to the raw curve parameter. */
    private double invert(double s) {
        int lo = 0;
        int hi = lengths.length - 1;
        // This finds the adjacent samples lo and hi with lengths[lo] <= s < lengths[hi], and then
        // interpolates linearly between them.
        while (lo < hi - 1) {
            int mid = (lo + hi) >>> 1;
            if (lengths[mid] <= s) lo = mid; else hi = mid;
        }
        double span = lengths[hi] - lengths[lo];
        // A flat span, from repeated samples, takes the lower parameter instead of dividing by
        // zero.
        double f = span <= 1e-12 ? 0 : (s - lengths[lo]) / span;
        return params[lo] + (params[hi] - params[lo]) * f;
    }

    /** Evaluate the raw (non-arc-length) position at curve parameter [0, segments]. */
    private Vec3 raw(double u) {
        double clamped = u < 0 ? 0 : (u > segments ? segments : u);
        int i = (int) Math.floor(clamped);
        if (i >= segments) i = segments - 1;     // pin u == segments to the last segment end
        double t = clamped - i;
        // The knots for neighbouring segments wrap on closed curves; on open curves the virtual
        // end segments take the first and last chords' knots, which they mirror.
        return barry(point(i - 1), point(i), point(i + 1), point(i + 2),
                knots[wrapSeg(i - 1)], knots[i], knots[wrapSeg(i + 1)], t);
    }

    /**
     * Barry–Goldman evaluation with knots {@code t0=0, t1=k0, t2=k0+k1,
     * t3=k0+k1+k2}; {@code p1}–{@code p2} is the current segment.
     */
    private static Vec3 barry(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3,
                               double k0, double k1, double k2, double t) {
        double t0 = 0, t1 = t0 + k0, t2 = t1 + k1, t3 = t2 + k2;
        double tt = t1 + t * k1;
        // Each mix is a linear interpolation whose two weights sum to 1; the knot floor keeps
        // every denominator nonzero.
        Vec3 a1 = mix(p0, p1, (t1 - tt) / (t1 - t0), (tt - t0) / (t1 - t0));
        Vec3 a2 = mix(p1, p2, (t2 - tt) / (t2 - t1), (tt - t1) / (t2 - t1));
        Vec3 a3 = mix(p2, p3, (t3 - tt) / (t3 - t2), (tt - t2) / (t3 - t2));
        Vec3 b1 = mix(a1, a2, (t2 - tt) / (t2 - t0), (tt - t0) / (t2 - t0));
        Vec3 b2 = mix(a2, a3, (t3 - tt) / (t3 - t1), (tt - t1) / (t3 - t1));
        return mix(b1, b2, (t2 - tt) / (t2 - t1), (tt - t1) / (t2 - t1));
    }

    private static Vec3 mix(Vec3 a, Vec3 b, double wa, double wb) {
        return new Vec3(a.x * wa + b.x * wb, a.y * wa + b.y * wb, a.z * wa + b.z * wb);
    }

    /** Neighbour access: wraps into a closed loop, otherwise mirrors across
     *  the end so the end tangent follows the first/last chord. */
    private Vec3 point(int i) {
        int n = ctrl.size();
        // A double modulo makes negative indices wrap as well; with n=4, index -1 maps to 3.
        if (closed) return ctrl.get(((i % n) + n) % n);
        // The point p0 is reflected through p[0], giving 2·p0 − p1; for 0 and 10 this is −10.
        if (i < 0) return ctrl.get(0).scale(2).subtract(ctrl.get(1));
        if (i >= n) return ctrl.get(n - 1).scale(2).subtract(ctrl.get(n - 2));
        return ctrl.get(i);
    }

    private int wrapSeg(int i) {
        if (segments <= 0) return 0;
        if (!closed) return Math.max(0, Math.min(segments - 1, i));
        return ((i % segments) + segments) % segments;
    }

    public List<Vec3> controlPoints() {
        // A mutable copy is returned, so callers cannot change the spline.
        return new ArrayList<>(ctrl);
    }
}
