/*
 * Checks the camera-shot maths: that splines through waypoints hit each one, and that open curves
 * stay between their ends; that aim angles follow the game's yaw and pitch signs; that every
 * easing keeps 0 and 1; and where a two-segment shot puts the camera at chosen times. Each test
 * builds its own objects from the fixed points, so no state passes between tests.
 */
package dev.galvimex.dolly.shot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.galvimex.dolly.camera.CameraPose;

import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Curves, aims, eases and where a shot puts the camera at a given time. */
class ShotGeometryTest {
    /**
     * A to B is one block and B to C is a hundred, which gives the very unequal neighbouring
     * chords the second test needs.
     */
    private static final Vec3 A = new Vec3(0, 70, 0);
    private static final Vec3 B = new Vec3(1, 70, 0);
    private static final Vec3 C = new Vec3(101, 70, 0);

    /** The smallest distance from {@code p} to the curve, sampled finely. */
    private static double distance(Spline spline, Vec3 p) {
        double best = Double.MAX_VALUE;
        // Only 4001 samples are taken, so the result is an upper bound on the true distance, and
        // the callers allow for that with a tolerance.
        for (int i = 0; i <= 4000; i++) best = Math.min(best, spline.at(i / 4000.0).distanceTo(p));
        return best;
    }

    @Test
    void curvesPassThroughTheirWaypoints() {
        List<Vec3> points = List.of(A, new Vec3(10, 80, 10), new Vec3(20, 70, -5), new Vec3(30, 75, 0));
        for (boolean closed : new boolean[] {false, true}) {
            Spline spline = new Spline(points, closed);
            for (Vec3 p : points) assertEquals(0, distance(spline, p), 0.05, p + (closed ? " on the loop" : ""));
        }
        Spline open = new Spline(points, false);
        // The curve's ends are checked exactly at s = 0 and s = 1, unlike the sampled waypoint
        // test above.
        assertEquals(0, open.at(0).distanceTo(A), 1e-9);
        assertEquals(0, open.at(1).distanceTo(points.get(3)), 1e-9);
        // A loop comes back to where it started.
        assertEquals(0, new Spline(points, true).at(1).distanceTo(A), 1e-9);
    }

    @Test
    void openCurveWithUnequalEndChordsStaysBetweenItsEnds() {
        Spline spline = new Spline(List.of(A, B, C), false);
        for (int i = 0; i <= 400; i++) {
            // All three points share y = 70 and z = 0, so x alone shows whether the curve
            // overshoots below 0 or past 101.
            double x = spline.at(i / 400.0).x;
            assertTrue(x >= -1e-9 && x <= 101 + 1e-9, "x = " + x + " at s = " + i / 400.0);
        }
    }

    @Test
    void aimAnglesFollowMinecraftsConvention() {
        // Yaw 0 faces +Z and yaw 90 faces -X, and a direction up and along +Z gives pitch -45, so
        // looking up is negative.
        assertAngles(0, 0, Aim.look(Vec3.ZERO, new Vec3(0, 0, 5)));
        assertAngles(90, 0, Aim.look(Vec3.ZERO, new Vec3(-5, 0, 0)));
        assertAngles(-90, 0, Aim.direction(new Vec3(1, 0, 0)));
        assertAngles(0, -45, Aim.direction(new Vec3(0, 1, 1)));
        assertAngles(0, 0, Aim.direction(Vec3.ZERO));
        // Along faces the direction of travel; a hold has none and faces +Z.
        assertAngles(90, 0, new Aim.Along().resolve(Vec3.ZERO, new Path.Line(Vec3.ZERO, new Vec3(-3, 0, 0)), 0.5, 0));
        assertAngles(0, 0, new Aim.Along().resolve(Vec3.ZERO, new Path.Hold(A), 0.5, 0));
        // Angles ramp straight through, without taking the short way round.
        assertAngles(180, 5, new Aim.Fixed(new Ramp(350, 10), new Ramp(0, 10)).resolve(Vec3.ZERO, null, 0.5, 0));
    }

    private static void assertAngles(float yaw, float pitch, Aim.Angles a) {
        assertEquals(yaw, a.yaw(), 1e-3, "yaw");
        assertEquals(pitch, a.pitch(), 1e-3, "pitch");
    }

    @Test
    void easesKeepTheirEndsAndShapeTheMiddle() {
        for (Easing e : Easing.values()) {
            assertEquals(0, e.apply(0), 1e-12, e.name());
            assertEquals(1, e.apply(1), 1e-12, e.name());
        }
        assertEquals(0.25, Easing.LINEAR.apply(0.25), 1e-12);
        assertEquals(0.5, Easing.IN_OUT_SINE.apply(0.5), 1e-12);
        assertTrue(Easing.IN_OUT_SINE.apply(0.1) < 0.1);
        // 1 - (1 - 0.5)^3 = 0.875, so this ease runs ahead of linear at the midpoint.
        assertEquals(0.875, Easing.OUT_CUBIC.apply(0.5), 1e-12);
    }

    @Test
    void poseAtSegmentBoundariesAndPastTheEnd() {
        Shot shot = Shot.builder("two")
                .add(Segment.line(2, A, B).ease(Easing.LINEAR).fov(70, 30))
                .add(Segment.line(1, new Vec3(10, 70, 0), new Vec3(20, 70, 0)).ease(Easing.LINEAR).roll(0, -10))
                .build();
        // The duration is 2 + 1 seconds; the path length is 1 block from A to B plus the 10-block
        // second line; 180 frames over 3 seconds means 60 frames a second.
        assertEquals(3, shot.duration(), 1e-12);
        assertEquals(11, shot.pathLength(), 1e-12);
        assertEquals(180, shot.frameCount());
        // t = 1 is halfway through the 2-second first segment, so with linear easing x is 0.5 and
        // fov is (70 + 30) / 2 = 50.
        CameraPose mid = shot.poseAt(1, 0);
        assertEquals(0.5, mid.pos().x, 1e-12);
        assertEquals(50, mid.fov(), 1e-12);
        // A time exactly on a boundary starts the next segment.
        CameraPose boundary = shot.poseAt(2, 0);
        assertEquals(10, boundary.pos().x, 1e-12);
        // The second segment sets no fov, so its pose leaves the fov alone.
        assertFalse(boundary.overridesFov());
        // A time beyond the 3-second duration holds the last segment's end pose: x = 20 and roll
        // -10.
        CameraPose past = shot.poseAt(7, 0);
        assertEquals(20, past.pos().x, 1e-12);
        assertEquals(-10, past.roll(), 1e-6);
        assertFalse(shot.isFinished(2.99));
        assertTrue(shot.isFinished(3));
    }
}
