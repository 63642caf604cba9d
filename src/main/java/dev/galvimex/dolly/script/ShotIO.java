package dev.galvimex.dolly.script;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import dev.galvimex.dolly.Dolly;
import dev.galvimex.dolly.shot.Aim;
import dev.galvimex.dolly.shot.Easing;
import dev.galvimex.dolly.shot.Ramp;
import dev.galvimex.dolly.shot.Segment;
import dev.galvimex.dolly.shot.Shot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Discovers, validates and parses shot scripts out of the shots folder.
 *
 * <p>Every problem gets a message naming the file, the segment and the field - a hand-written JSON
 * file is the interface here, so anything opaque makes it unusable.
 *
 * <h3>Relative positions</h3>
 * A coordinate triple is absolute unless it says otherwise:
 * <ul>
 *   <li>each axis plain or {@code "~"}/{@code "~N"} - offset from where the shot started, so one file
 *       records from anywhere: {@code [..., "~4"]} is 4 blocks up;</li>
 *   <li>all three {@code "^"}/{@code "^N"} - offset from {@linkplain Origin the way the camera was
 *       facing}: {@code ["^", "^6", "^-10"]} is 6 up and 10 back, wherever it is pointing.</li>
 * </ul>
 * Absolute coordinates are only for when the shot is deliberately about a place.
 */
public final class ShotIO {
    private ShotIO() {}

    public static Path shotsDir() {
        return FMLPaths.CONFIGDIR.get().resolve("dolly").resolve("shots");
    }

    /** Creates the folder, writes any missing example, rewrites presets that differ from the shipped
     *  ones and removes presets that no longer ship. */
    public static void ensureShotsDir() {
        // The examples are seeded first, then presets are rewritten, then retired presets are
        // pruned. Any IOException stops the remaining steps, and it is logged rather than thrown,
        // so a start with an unwritable folder still goes ahead.
        Path dir = shotsDir();
        try {
            Files.createDirectories(dir);
            int seeded = 0;
            for (Example example : Examples.ALL) {
                Path file = dir.resolve(example.file());
                // Examples are never overwritten. Deleting one is the only way to get the shipped
                // text back.
                if (Files.exists(file)) continue;
                Files.writeString(file, example.json(), StandardCharsets.UTF_8);
                seeded++;
            }
            /* Presets are rewritten whenever their contents differ from the shipped text. */
            int refreshed = 0;
            for (Example preset : Presets.ALL) {
                Path file = dir.resolve(preset.file());
                // A preset is rewritten when its file is missing or its text differs from the
                // shipped text by even one character. Edits to a preset therefore last only until
                // the next call.
                if (Files.exists(file)
                        && preset.json().equals(Files.readString(file, StandardCharsets.UTF_8))) continue;
                Files.writeString(file, preset.json(), StandardCharsets.UTF_8);
                refreshed++;
            }
            pruneRetiredPresets(dir);
            if (seeded > 0 || refreshed > 0) {
                Dolly.LOGGER.info("[Dolly] shots in {}: seeded {} example(s), refreshed {} preset(s)",
                        dir, seeded, refreshed);
            }
        } catch (IOException e) {
            Dolly.LOGGER.error("[Dolly] could not prepare {}", dir, e);
        }
    }

    /** Deletes {@code preset-*.json} files that no longer ship. Only the rewritable family
     *  is touched: a shot the user wrote themselves is left alone, however it is named. */
    private static void pruneRetiredPresets(Path dir) throws IOException {
        // The file names in Presets.ALL decide what survives pruning. A preset dropped from that
        // list is deleted from disk the next time this runs.
        Set<String> shipped = new HashSet<>();
        for (Example preset : Presets.ALL) shipped.add(preset.file());
        try (Stream<Path> files = Files.list(dir)) {
            // The listing is collected first and then walked, so files are deleted after the
            // directory stream has been read.
            for (Path file : files.toList()) {
                String name = file.getFileName().toString();
                // Both the prefix and the suffix must match. A user file like "preset-notes.txt"
                // or "mypreset-x.json" is never touched.
                if (!name.startsWith("preset-") || !name.endsWith(".json")) continue;
                if (shipped.contains(name)) continue;
                Files.delete(file);
                Dolly.LOGGER.info("[Dolly] removed retired preset {}", name);
            }
        }
    }

    /** Shot names available in the shots folder, sorted. */
    public static List<String> list() {
        // Every listing also seeds and refreshes the folder. This is why a missing folder still
        // lists the shipped shots.
        ensureShotsDir();
        try (Stream<Path> files = Files.list(shotsDir())) {
            return files
                    .filter(p -> p.getFileName().toString().endsWith(".json"))
                    .map(p -> p.getFileName().toString())
                    .map(name -> name.substring(0, name.length() - ".json".length()))
                    .sorted()
                    .toList();
        } catch (IOException e) {
            // An unreadable folder gives an empty list rather than an error.
            return List.of();
        }
    }

    /**
     * Loads {@code <shots>/<name>.json}, reporting every problem in it.
     *
     * @throws ShotSyntaxException if the file is missing, is not a JSON object, or breaks the schema
     */
    public static Shot load(String name, Origin origin) {
        ensureShotsDir();
        // The name is joined to the path as given, with ".json" appended.
        Path file = shotsDir().resolve(name + ".json");
        if (!Files.isRegularFile(file)) {
            throw new ShotSyntaxException("no shot named '" + name + "' in " + shotsDir());
        }
        String text;
        try {
            text = Files.readString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ShotSyntaxException(name + ".json: cannot be read: " + e.getMessage(), e);
        }
        JsonObject root;
        try {
            // getAsJsonObject throws IllegalStateException when the top level is valid JSON but
            // not an object, such as an array. That case is caught together with syntax errors.
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            throw new ShotSyntaxException(name + ".json: not a JSON object: " + e.getMessage(), e);
        }
        return parse(name, root, origin);
    }

    public static Shot parse(String name, JsonObject root, Origin origin) {
        String file = name + ".json";

        // Top-level defaults are fps 60, followPlayer and hideGui true, freezeTime false and
        // warmup 0. A key given as JSON null also takes its default.
        Shot.Builder shot = Shot.builder(name)
                .fps(intOr(root, "fps", 60, file))
                .followPlayer(boolOr(root, "followPlayer", true, file))
                .hideGui(boolOr(root, "hideGui", true, file))
                .freezeTime(boolOr(root, "freezeTime", false, file))
                .warmup(numOr(root, "warmup", 0.0, file));

        // dayTime and weather are only set when present. A bad type gets a message naming the file
        // and the field, like the other fields.
        if (root.has("dayTime") && !root.get("dayTime").isJsonNull()) {
            try {
                shot.dayTime(root.get("dayTime").getAsLong());
            } catch (RuntimeException e) {
                throw new ShotSyntaxException(file + ": \"dayTime\" must be a whole number", e);
            }
        }
        if (root.has("weather") && !root.get("weather").isJsonNull()) {
            try {
                shot.weather(root.get("weather").getAsString());
            } catch (RuntimeException e) {
                throw new ShotSyntaxException(file + ": \"weather\" must be a string (clear|rain|thunder)", e);
            }
        }

        if (!root.has("segments") || !root.get("segments").isJsonArray()) {
            throw new ShotSyntaxException(file + ": needs a \"segments\" array");
        }
        JsonArray segments = root.getAsJsonArray("segments");
        if (segments.isEmpty()) {
            throw new ShotSyntaxException(file + ": \"segments\" is empty");
        }
        for (int i = 0; i < segments.size(); i++) {
            // Segments are numbered from 1 in messages, so "segment 1" is the first element.
            shot.add(segment(segments.get(i), file + ": segment " + (i + 1), origin));
        }
        return shot.build();
    }

    // --- segment ---

    private static Segment segment(JsonElement el, String where, Origin o) {
        JsonObject s = obj(el, where);

        double duration = num(s, "duration", where);
        // A zero or negative duration is refused; any positive duration is accepted.
        if (duration <= 0) {
            throw new ShotSyntaxException(where + ": \"duration\" must be greater than 0");
        }

        dev.galvimex.dolly.shot.Path path = path(s.get("path"), where + ": path", o);
        // A segment with no "aim" looks along its path.
        Aim aim = s.has("aim") ? aim(s.get("aim"), where + ": aim", o) : new Aim.Along();

        // IN_OUT_SINE is used when "ease" is absent.
        Easing ease = Easing.IN_OUT_SINE;
        if (s.has("ease")) {
            String name = s.get("ease").getAsString();
            ease = Easing.byName(name);
            if (ease == null) {
                throw new ShotSyntaxException(where + ": unknown ease '" + name + "' (" + Easing.names() + ")");
            }
        }

        // A null fov or roll means the segment does not set that value.
        Ramp fov = s.has("fov") ? ramp(s.get("fov"), where + ": fov") : null;
        Ramp roll = s.has("roll") ? ramp(s.get("roll"), where + ": roll") : null;

        return new Segment(duration, ease, path, aim, fov, roll);
    }

    // --- path ---

    private static dev.galvimex.dolly.shot.Path path(JsonElement el, String where, Origin o) {
        if (el == null) {
            throw new ShotSyntaxException(where + ": missing (hold|line|curve|orbit)");
        }
        JsonObject p = obj(el, where);
        // The type is already normalised here, so "Look-At" and "look_at" both reach the case
        // "lookat".
        String type = type(p, where);
        return switch (type) {
            case "hold", "static" -> new dev.galvimex.dolly.shot.Path.Hold(vec(p, "at", where, o));

            case "line", "dolly", "move" -> new dev.galvimex.dolly.shot.Path.Line(
                    vec(p, "from", where, o),
                    vec(p, "to", where, o));

            case "curve", "spline" -> new dev.galvimex.dolly.shot.Path.Curve(
                    points(p, where, o),
                    boolOr(p, "closed", false, where));

            case "orbit", "arc" -> {
                Vec3 center = vec(p, "center", where, o);
                if (!p.has("radius")) throw new ShotSyntaxException(where + ": needs \"radius\"");
                // The radius may ramp, for example [28, 10] to spiral inward over the segment.
                Ramp radius = ramp(p.get("radius"), where + ": radius");
                /* A "~" in "y" is relative to the height the shot started at; without "y" the
                 * orbit stays at the centre's height. */
                Ramp y = p.has("y")
                        ? ramp(p.get("y"), where + ": y", o.pos().y)
                        : Ramp.fixed(center.y);
                /* "^"/"^N" angles count from the direction the shot was started facing. */
                double start = caretScalar(p.get("from"), where, "from", o.orbitAngleOfFacing());
                double end = caretScalar(p.get("to"), where, "to", o.orbitAngleOfFacing());
                yield new dev.galvimex.dolly.shot.Path.Orbit(center, radius, start, end, y);
            }

            default -> throw new ShotSyntaxException(where + ": unknown type '" + type + "' (hold|line|curve|orbit)");
        };
    }

    // --- aim ---

    private static Aim aim(JsonElement el, String where, Origin o) {
        JsonObject a = obj(el, where);
        String type = type(a, where);
        return switch (type) {
            case "lookat", "look" -> a.has("at")
                    ? new Aim.LookAt(vec(a, "at", where, o))
                    : new Aim.LookAtMoving(vec(a, "from", where, o), vec(a, "to", where, o));

            case "angles", "fixed", "pan", "tilt" -> new Aim.Fixed(
                    /* The yaw may be given with "^" relative to the starting direction; the pitch
                     * is always a plain number. */
                    a.has("yaw") ? caretRamp(a.get("yaw"), where + ": yaw", o.yaw()) : Ramp.fixed(0),
                    a.has("pitch") ? ramp(a.get("pitch"), where + ": pitch") : Ramp.fixed(0));

            case "along", "path", "travel" -> new Aim.Along();

            case "track", "follow" -> new Aim.Track(
                    a.has("entity") ? a.get("entity").getAsString() : "player",
                    a.has("offset") ? vecAbsolute(a, "offset", where) : Vec3.ZERO);

            default -> throw new ShotSyntaxException(where + ": unknown type '" + type + "' (lookAt|angles|along|track)");
        };
    }

    // --- leaf readers ---

    private static String type(JsonObject o, String where) {
        if (!o.has("type")) {
            throw new ShotSyntaxException(where + ": needs a \"type\"");
        }
        // Hyphens, underscores and whitespace are stripped before lowercasing. "lookAt", "look_at"
        // and "LOOK AT" all become "lookat".
        return o.get("type").getAsString().replaceAll("[-_\\s]", "").toLowerCase(Locale.ROOT);
    }

    private static JsonObject obj(JsonElement el, String where) {
        if (el == null || !el.isJsonObject()) {
            throw new ShotSyntaxException(where + ": expected an object");
        }
        return el.getAsJsonObject();
    }

    private static Vec3 vec(JsonObject o, String key, String where, Origin at) {
        JsonElement el = o.get(key);
        if (el == null || !el.isJsonArray() || el.getAsJsonArray().size() != 3) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be [x, y, z]"
                    + " - each a number, \"~\"/\"~N\" relative to where the shot started,"
                    + " or all three \"^\"/\"^N\" (left, up, forward) relative to which way it was facing");
        }
        return triple(el.getAsJsonArray(), where, key, at);
    }

    /**
     * One triple of coordinates, in whichever frame it is written in, resolved to world space.
     *
     * <p>A point needs all three of its coordinates or none: half facing-relative does not mean
     * anything, so it is refused rather than guessed at.
     */
    private static Vec3 triple(JsonArray a, String where, String key, Origin at) {
        // Only string elements are counted. Numbers never count as relative, so [5, "~", 3] has
        // one tilde and no carets.
        int carets = 0;
        int tildes = 0;
        for (int i = 0; i < 3; i++) {
            JsonElement e = a.get(i);
            if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) continue;
            String s = e.getAsString().trim();
            if (s.startsWith("^")) carets++;
            else if (s.startsWith("~")) tildes++;
        }
        // With no carets, each axis resolves on its own: it is a plain number, or a "~" offset
        // from the start position.
        if (carets == 0) {
            double x = axis(a.get(0), at.pos().x, where, key, "x");
            double y = axis(a.get(1), at.pos().y, where, key, "y");
            double z = axis(a.get(2), at.pos().z, where, key, "z");
            return new Vec3(x, y, z);
        }
        // Carets are checked before the count, so a mix of "^" and "~" gets the mixing message
        // even when there are fewer than 3 carets.
        if (tildes > 0) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" mixes \"^\" with \"~\"."
                    + " A position is either world-relative (\"~\", any axis, mixable with plain"
                    + " numbers) or facing-relative (\"^\" on all three), never both");
        }
        if (carets != 3) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" uses \"^\" on " + carets + " of 3 axes."
                    + " Facing-relative is all-or-nothing - write [\"^L\", \"^U\", \"^F\"],"
                    + " using a bare \"^\" for an axis you do not want to offset");
        }
        double left = caretOffset(a.get(0), where, key, "left");
        double up = caretOffset(a.get(1), where, key, "up");
        double forward = caretOffset(a.get(2), where, key, "forward");
        return at.local(left, up, forward);
    }

    private static double caretOffset(JsonElement el, String where, String key, String axisName) {
        // The first character is dropped. The caller has already checked that it is "^".
        String rest = el.getAsString().trim().substring(1);
        // A bare "^" means no offset on that axis.
        if (rest.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(rest);
        } catch (NumberFormatException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" " + axisName
                    + " has an invalid offset \"" + el.getAsString() + "\"", e);
        }
    }

    /**
     * Three plain numbers, with no {@code "~"} or {@code "^"}: for offsets that are already measured
     * from something else, such as a tracked entity.
     */
    private static Vec3 vecAbsolute(JsonObject o, String key, String where) {
        JsonElement el = o.get(key);
        if (el == null || !el.isJsonArray() || el.getAsJsonArray().size() != 3) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be [x, y, z]");
        }
        JsonArray a = el.getAsJsonArray();
        try {
            return new Vec3(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble());
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be three numbers"
                    + " (not relative - it is already an offset from the tracked entity)", e);
        }
    }

    /**
     * One coordinate: {@code 12.5}, {@code "~"} (here), or {@code "~3.5"} (here, plus 3.5).
     *
     * <p>Relative means relative to where the shot started.
     */
    private static double axis(JsonElement el, double origin, String where, String key, String axisName) {
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            return resolveTilde(el.getAsString(), origin, where, key, axisName);
        }
        try {
            return el.getAsDouble();
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" " + axisName
                    + " must be a number or \"~\"/\"~N\"", e);
        }
    }

    private static double resolveTilde(String raw, double origin, String where, String key, String axisName) {
        String s = raw.trim();
        if (!s.startsWith("~")) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" " + axisName
                    + " must be a number or start with '~' for relative, got \"" + raw + "\"");
        }
        String rest = s.substring(1);
        // A bare "~" returns the origin itself.
        if (rest.isEmpty()) return origin;
        try {
            return origin + Double.parseDouble(rest);
        } catch (NumberFormatException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" " + axisName
                    + " has an invalid relative offset \"" + raw + "\"", e);
        }
    }

    private static List<Vec3> points(JsonObject p, String where, Origin o) {
        JsonElement el = p.get("points");
        if (el == null || !el.isJsonArray()) {
            throw new ShotSyntaxException(where + ": \"points\" must be an array of [x, y, z]");
        }
        JsonArray arr = el.getAsJsonArray();
        // Fewer than 2 points is refused. Each point is resolved on its own, so the points may mix
        // frames.
        if (arr.size() < 2) {
            throw new ShotSyntaxException(where + ": a curve needs at least 2 points, got " + arr.size());
        }
        List<Vec3> out = new ArrayList<>(arr.size());
        for (int i = 0; i < arr.size(); i++) {
            JsonElement pointEl = arr.get(i);
            if (!pointEl.isJsonArray() || pointEl.getAsJsonArray().size() != 3) {
                throw new ShotSyntaxException(where + ": point " + (i + 1) + " must be [x, y, z]");
            }
            out.add(triple(pointEl.getAsJsonArray(), where + ": point " + (i + 1), "points", o));
        }
        return out;
    }

    /** A literal angle, with {@code "^"}/{@code "^N"} for "from the direction it was started facing". */
    private static double caretScalar(JsonElement el, String where, String key, double facing) {
        if (el == null || el.isJsonNull()) {
            throw new ShotSyntaxException(where + ": needs \"" + key + "\"");
        }
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            String s = el.getAsString().trim();
            /* An angle has no position to be relative to, so "~" is refused. */
            if (s.startsWith("~")) {
                throw new ShotSyntaxException(where + ": \"" + key + "\" is an angle, so it takes"
                        + " \"^\" (degrees from the direction the shot was started facing), not \"~\"");
            }
            if (!s.startsWith("^")) {
                throw new ShotSyntaxException(where + ": \"" + key + "\" must be a number or"
                        + " \"^N\", got \"" + el.getAsString() + "\"");
            }
            String rest = s.substring(1);
            // With a facing of 90, "^" gives 90 and "^-30" gives 60.
            if (rest.isEmpty()) return facing;
            try {
                return facing + Double.parseDouble(rest);
            } catch (NumberFormatException e) {
                throw new ShotSyntaxException(where + ": \"" + key + "\" has an invalid offset \""
                        + el.getAsString() + "\"", e);
            }
        }
        try {
            return el.getAsDouble();
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be a number or \"^N\"", e);
        }
    }

    /** A yaw ramp where either endpoint may be given relative to the starting direction with {@code "^"}. */
    private static Ramp caretRamp(JsonElement el, String where, double facing) {
        if (el == null || el.isJsonNull()) {
            throw new ShotSyntaxException(where + ": expected a number or [from, to]");
        }
        if (el.isJsonArray()) {
            JsonArray a = el.getAsJsonArray();
            if (a.size() != 2) {
                throw new ShotSyntaxException(where + ": a ramp is [from, to], got " + a.size() + " values");
            }
            // Either end can be relative on its own, so ["^", 45] ramps from the start direction
            // to 45 degrees.
            return new Ramp(caretScalar(a.get(0), where, "yaw", facing), caretScalar(a.get(1), where, "yaw", facing));
        }
        return Ramp.fixed(caretScalar(el, where, "yaw", facing));
    }

    /** A bare number {@code n} or {@code [from, to]} for things that have nothing to live relative to. */
    private static Ramp ramp(JsonElement el, String where) {
        // With no origin, a string endpoint is not resolved as "~". It goes to getAsDouble, which
        // Gson may still read as a number when the string is numeric.
        return ramp(el, where, null);
    }

    /**
     * A ramp whose endpoints may also be {@code "~"}/{@code "~N"}, relative to {@code origin},
     * when an origin is given.
     */
    private static Ramp ramp(JsonElement el, String where, Double origin) {
        if (el == null || el.isJsonNull()) {
            throw new ShotSyntaxException(where + ": expected a number or [from, to]");
        }
        if (el.isJsonArray()) {
            JsonArray a = el.getAsJsonArray();
            if (a.size() != 2) {
                throw new ShotSyntaxException(where + ": a ramp is [from, to], got " + a.size() + " values");
            }
            return new Ramp(scalar(a.get(0), where, origin), scalar(a.get(1), where, origin));
        }
        return Ramp.fixed(scalar(el, where, origin));
    }

    private static double scalar(JsonElement el, String where, Double origin) {
        if (origin != null && el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            // The key and axis are always reported as "y", since the only ramp given an origin is
            // the orbit height.
            return resolveTilde(el.getAsString(), origin, where, "y", "y");
        }
        try {
            return el.getAsDouble();
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": expected a number or [from, to]"
                    + (origin != null ? " (each a number, or \"~\"/\"~N\")" : ""), e);
        }
    }

    private static double num(JsonObject o, String key, String where) {
        JsonElement el = o.get(key);
        if (el == null || el.isJsonNull()) {
            throw new ShotSyntaxException(where + ": needs \"" + key + "\"");
        }
        try {
            return el.getAsDouble();
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be a number", e);
        }
    }

    private static double numOr(JsonObject o, String key, double fallback, String where) {
        if (!o.has(key) || o.get(key).isJsonNull()) return fallback;
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be a number", e);
        }
    }

    private static int intOr(JsonObject o, String key, int fallback, String where) {
        if (!o.has(key) || o.get(key).isJsonNull()) return fallback;
        try {
            // getAsInt throws on a non-numeric value, which is turned into the "whole number"
            // message.
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be a whole number", e);
        }
    }

    private static boolean boolOr(JsonObject o, String key, boolean fallback, String where) {
        if (!o.has(key) || o.get(key).isJsonNull()) return fallback;
        try {
            return o.get(key).getAsBoolean();
        } catch (RuntimeException e) {
            throw new ShotSyntaxException(where + ": \"" + key + "\" must be true or false", e);
        }
    }

    /**
     * Where a shot sits: its position, and which way it was facing, when it started.
     *
     * <p>Relative coordinates in a file resolve against this, and {@code "^"} offsets rotate with
     * {@link #yaw}.
     */
    public record Origin(Vec3 pos, float yaw) {

        /**
         * A zero position with yaw 0. With this origin, relative coordinates resolve as if the
         * shot started at the world origin facing yaw 0.
         */
        public static final Origin ZERO = new Origin(Vec3.ZERO, 0f);

        /** A point {@code left}, {@code up} and {@code forward} of the origin, in world space. */
        Vec3 local(double left, double up, double forward) {
            // Only x and z take the rotated offsets, while "up" is added straight to y. A yaw of 0
            // gives forward (0,0,1) and left (1,0,0), so local(2, 0, 3) is pos + (2, 0, 3).
            Vec3 fwd = forward();
            Vec3 leftAxis = left();
            return new Vec3(
                    pos.x + leftAxis.x * left + fwd.x * forward,
                    pos.y + up,
                    pos.z + leftAxis.z * left + fwd.z * forward);
        }

        /** Horizontal axes only: pitch plays no part in facing-relative offsets. */
        Vec3 forward() {
            double y = Math.toRadians(yaw);
            return new Vec3(-Math.sin(y), 0, Math.cos(y));
        }

        Vec3 left() {
            double y = Math.toRadians(yaw);
            return new Vec3(Math.cos(y), 0, Math.sin(y));
        }

        /** The orbit angle of the direction the shot was started facing: the yaw plus 90 degrees. */
        double orbitAngleOfFacing() {
            // With a yaw of 0 this gives 90. An orbit starting at "^" begins at that angle.
            return yaw + 90.0;
        }
    }

    /** A shot file shipped with the mod: its file name and its contents. */
    record Example(String file, String json) {}
}
