/*
 * Parses shot JSON through ShotIO.parse against a fixed origin and checks the records it builds,
 * then checks the exact ShotSyntaxException message for each malformed input. The helpers build on
 * each other: parse turns text into a JsonObject, segment wraps one segment in a one-segment shot
 * and takes it back out, and assertVec compares vectors axis by axis.
 */
package dev.galvimex.dolly.script;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonParser;

import dev.galvimex.dolly.shot.Aim;
import dev.galvimex.dolly.shot.Easing;
import dev.galvimex.dolly.shot.Path;
import dev.galvimex.dolly.shot.Ramp;
import dev.galvimex.dolly.shot.Segment;
import dev.galvimex.dolly.shot.Shot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The shot language: what a file means, and the message for each kind of problem in it. */
class ShotIOTest {
    /** Started at (10, 64, -5) facing yaw 90: forward is -X, left is +Z. */
    private static final ShotIO.Origin ORIGIN = new ShotIO.Origin(new Vec3(10, 64, -5), 90f);
    /**
     * A complete path, for segments whose test is about other fields.
     */
    private static final String HOLD = "\"path\": {\"type\": \"hold\", \"at\": [0, 0, 0]}";

    private static Shot parse(String json) {
        // The name "t" is what messages show as t.json.
        return ShotIO.parse("t", JsonParser.parseString(json).getAsJsonObject(), ORIGIN);
    }

    private static Segment segment(String json) {
        return parse("{\"segments\": [" + json + "]}").segments().get(0);
    }

    private static void assertVec(double x, double y, double z, Vec3 v) {
        // Each axis gets its own 1e-9 tolerance and a message that names the axis.
        assertEquals(x, v.x, 1e-9, "x of " + v);
        assertEquals(y, v.y, 1e-9, "y of " + v);
        assertEquals(z, v.z, 1e-9, "z of " + v);
    }

    @Test
    void relativeAndFacingRelativeCoordinatesResolveAgainstTheOrigin() {
        // The capitalised "Line", like "arc" and "look_at" below, is accepted as a type name.
        Path.Line line = (Path.Line) segment("{\"duration\": 1, \"path\": {\"type\": \"Line\","
                + " \"from\": [\"~\", \"~2\", \"~-3\"], \"to\": [\"^2\", \"^3\", \"^4\"]}}").path();
        // ~ adds to the origin per axis: 10+0, 64+2 and -5-3.
        assertVec(10, 66, -8, line.from());
        // 2 left (+Z), 3 up, 4 forward (-X).
        assertVec(6, 67, -3, line.to());
        // Plain numbers are absolute; only the ~ on y takes the origin's 64.
        Path.Hold hold = (Path.Hold) segment("{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [1, \"~\", 2.5]}}").path();
        assertVec(1, 64, 2.5, hold.at());
    }

    @Test
    void orbitAnglesAndYawCountFromTheStartingDirection() {
        // The radius pair is a ramp from 2 to 4.
        Segment s = segment("{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": [2, 4],"
                + " \"from\": \"^\", \"to\": \"^90\", \"y\": \"~4\"},"
                + " \"aim\": {\"type\": \"angles\", \"yaw\": \"^-30\", \"pitch\": [10, -5]}}");
        Path.Orbit orbit = (Path.Orbit) s.path();
        // The orbit angle of the facing is the yaw plus 90.
        assertEquals(180, orbit.fromDegrees(), 1e-9);
        // from "^" is the facing angle, 90+90=180, and to "^90" adds 90 more, giving 270.
        assertEquals(270, orbit.toDegrees(), 1e-9);
        assertEquals(new Ramp(2, 4), orbit.radius());
        // "~4" for y resolves to 64+4 and becomes a fixed ramp of 68.
        assertEquals(Ramp.fixed(68), orbit.y());
        // Aim yaw "^-30" is the facing yaw 90 minus 30, which is 60; the pitch pair stays a plain
        // ramp from 10 to -5.
        assertEquals(new Aim.Fixed(Ramp.fixed(60), new Ramp(10, -5)), s.aim());
        Path.Orbit level = (Path.Orbit) segment("{\"duration\": 1, \"path\": {\"type\": \"arc\", \"center\": [0, 7, 0],"
                + " \"radius\": 3, \"from\": 0, \"to\": -90}}").path();
        // Without a y, the orbit keeps the center's height, 7.
        assertEquals(Ramp.fixed(7), level.y());
    }

    @Test
    void defaultsAndTheOtherAims() {
        // The first segment gives only duration and path, so it shows the segment defaults: along
        // aim, inOutSine ease and no fov.
        Shot shot = parse("{\"dayTime\": 18000, \"weather\": \"rain\", \"segments\": [{\"duration\": 2, " + HOLD + "},"
                + " {\"duration\": 1, \"ease\": \"outCubic\", " + HOLD + ", \"aim\": {\"type\": \"look_at\", \"from\": [0, 0, 0], \"to\": [1, 1, 1]}, \"fov\": [70, 30]},"
                + " {\"duration\": 1, " + HOLD + ", \"aim\": {\"type\": \"track\"}}]}");
        // Apart from the given day time and weather, the shot-wide defaults are 60 fps, the player
        // followed and the GUI hidden; a track aim with no entity watches "player".
        assertAll(
                () -> assertEquals(60, shot.fps()),
                () -> assertEquals(true, shot.followPlayer()),
                () -> assertEquals(true, shot.hideGui()),
                () -> assertEquals(18000L, shot.dayTime()),
                () -> assertEquals("rain", shot.weather()),
                () -> assertInstanceOf(Aim.Along.class, shot.segments().get(0).aim()),
                () -> assertEquals(Easing.IN_OUT_SINE, shot.segments().get(0).ease()),
                () -> assertNull(shot.segments().get(0).fov()),
                () -> assertEquals(Easing.OUT_CUBIC, shot.segments().get(1).ease()),
                () -> assertInstanceOf(Aim.LookAtMoving.class, shot.segments().get(1).aim()),
                () -> assertEquals(new Ramp(70, 30), shot.segments().get(1).fov()),
                () -> assertEquals("player", ((Aim.Track) shot.segments().get(2).aim()).selector()));
    }

    @Test
    void everyProblemNamesTheFileTheSegmentAndTheField() {
        String seg = "t.json: segment 1";
        // Each pair is an input and its exact message, and segment messages name the segment
        // counting from 1. The top-level cases carry a bad segment [5], yet only the field is
        // reported, so shot-wide fields are checked before any segment. For "^" positions, mixing
        // with "~" and using "^" on only some axes get different messages, and offset errors name
        // the axis left, up or forward where "~" errors say x, y or z.
        String[][] cases = {
            {"{}", "t.json: needs a \"segments\" array"},
            {"{\"segments\": []}", "t.json: \"segments\" is empty"},
            {"{\"fps\": \"fast\", \"segments\": [5]}", "t.json: \"fps\" must be a whole number"},
            {"{\"hideGui\": {}, \"segments\": [5]}", "t.json: \"hideGui\" must be true or false"},
            {"{\"warmup\": \"long\", \"segments\": [5]}", "t.json: \"warmup\" must be a number"},
            {"{\"dayTime\": \"noon\", \"segments\": [5]}", "t.json: \"dayTime\" must be a whole number"},
            {"{\"weather\": [\"rain\", \"clear\"], \"segments\": [5]}", "t.json: \"weather\" must be a string (clear|rain|thunder)"},
            {"5", seg + ": expected an object"},
            {"{}", seg + ": needs \"duration\""},
            {"{\"duration\": \"long\"}", seg + ": \"duration\" must be a number"},
            {"{\"duration\": 0}", seg + ": \"duration\" must be greater than 0"},
            {"{\"duration\": 1}", seg + ": path: missing (hold|line|curve|orbit)"},
            {"{\"duration\": 1, \"path\": {}}", seg + ": path: needs a \"type\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"teleport\"}}", seg + ": path: unknown type 'teleport' (hold|line|curve|orbit)"},
            {"{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [0, 0]}}", seg + ": path: \"at\" must be [x, y, z] - each a number,"
                    + " \"~\"/\"~N\" relative to where the shot started, or all three \"^\"/\"^N\" (left, up, forward) relative to which way it was facing"},
            {"{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [\"^1\", \"~\", 0]}}", seg + ": path: \"at\" mixes \"^\" with \"~\"."
                    + " A position is either world-relative (\"~\", any axis, mixable with plain numbers) or facing-relative (\"^\" on all three), never both"},
            {"{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [\"^1\", 0, 0]}}", seg + ": path: \"at\" uses \"^\" on 1 of 3 axes."
                    + " Facing-relative is all-or-nothing - write [\"^L\", \"^U\", \"^F\"], using a bare \"^\" for an axis you do not want to offset"},
            {"{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [\"^x\", \"^\", \"^\"]}}", seg + ": path: \"at\" left has an invalid offset \"^x\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [\"5x\", 0, 0]}}", seg + ": path: \"at\" x must be a number or start with '~' for relative, got \"5x\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [0, \"~x\", 0]}}", seg + ": path: \"at\" y has an invalid relative offset \"~x\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"hold\", \"at\": [0, 0, {}]}}", seg + ": path: \"at\" z must be a number or \"~\"/\"~N\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"curve\"}}", seg + ": path: \"points\" must be an array of [x, y, z]"},
            {"{\"duration\": 1, \"path\": {\"type\": \"curve\", \"points\": [[0, 0, 0]]}}", seg + ": path: a curve needs at least 2 points, got 1"},
            {"{\"duration\": 1, \"path\": {\"type\": \"curve\", \"points\": [[0, 0, 0], [1, 2]]}}", seg + ": path: point 2 must be [x, y, z]"},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0]}}", seg + ": path: needs \"radius\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": 5}}", seg + ": path: needs \"from\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": 5, \"from\": \"~5\"}}", seg + ": path: \"from\" is an angle,"
                    + " so it takes \"^\" (degrees from the direction the shot was started facing), not \"~\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": 5, \"from\": \"north\"}}", seg + ": path: \"from\" must be a number or \"^N\", got \"north\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": 5, \"from\": 0, \"to\": \"^x\"}}", seg + ": path: \"to\" has an invalid offset \"^x\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": 5, \"from\": {}}}", seg + ": path: \"from\" must be a number or \"^N\""},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": [1, 2, 3]}}", seg + ": path: radius: a ramp is [from, to], got 3 values"},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": \"big\"}}", seg + ": path: radius: expected a number or [from, to]"},
            {"{\"duration\": 1, \"path\": {\"type\": \"orbit\", \"center\": [0, 0, 0], \"radius\": 1, \"y\": {}}}", seg + ": path: y: expected a number or [from, to] (each a number, or \"~\"/\"~N\")"},
            {"{\"duration\": 1, " + HOLD + ", \"aim\": {\"type\": \"stare\"}}", seg + ": aim: unknown type 'stare' (lookAt|angles|along|track)"},
            {"{\"duration\": 1, " + HOLD + ", \"aim\": {\"type\": \"track\", \"offset\": [\"~\", 0, 0]}}", seg + ": aim: \"offset\" must be three numbers"
                    + " (not relative - it is already an offset from the tracked entity)"},
            {"{\"duration\": 1, " + HOLD + ", \"aim\": {\"type\": \"track\", \"offset\": [0, 0]}}", seg + ": aim: \"offset\" must be [x, y, z]"},
            {"{\"duration\": 1, " + HOLD + ", \"ease\": \"bounce\"}", seg + ": unknown ease 'bounce' (linear|inOutSine|outCubic)"},
        };
        List<Executable> checks = new ArrayList<>();
        for (String[] c : cases) {
            // An expected message that starts with seg marks a segment case, so its input is
            // wrapped as the only segment; this is why the two "{}" inputs get different messages.
            String json = c[1].startsWith(seg) ? "{\"segments\": [" + c[0] + "]}" : c[0];
            // The json doubles as assertThrows' failure message, and each lambda captures its own
            // case.
            checks.add(() -> assertEquals(c[1], assertThrows(ShotSyntaxException.class, () -> parse(json), json).getMessage()));
        }
        // assertAll runs every case and reports all the failing ones together rather than stopping
        // at the first.
        assertAll(checks);
    }
}
