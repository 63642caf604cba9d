// Stand-in for Minecraft's Vec3Argument, not the game's code.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Three coordinates: each absolute or {@code ~}/{@code ~N} from the source's position, or all
 * three {@code ^}/{@code ^N} (left, up, forward) from the source's position and rotation.
 * They are resolved against the source when read.
 */
public final class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    private Vec3Argument() {}

    /** The argument type for a point. */
    public static Vec3Argument vec3() {
        return new Vec3Argument();
    }

    /** The point parsed under {@code name}, resolved for the context's source. */
    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    /** Reads three coordinates. */
    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        String[] words = new String[3];
        int carets = 0;
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                reader.skip();
            }
            words[i] = reader.readUnquotedString();
            if (words[i].isEmpty()) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
            if (words[i].startsWith("^")) carets++;
        }
        if (carets == 3) {
            double left = number(words[0], 1);
            double up = number(words[1], 1);
            double forward = number(words[2], 1);
            return source -> local(source.getPosition(), source.getRotation(), left, up, forward);
        }
        if (carets > 0) {
            throw new CommandSyntaxException("Cannot mix world & local coordinates (everything must either use ^ or not)");
        }
        boolean[] relative = new boolean[3];
        double[] value = new double[3];
        for (int i = 0; i < 3; i++) {
            relative[i] = words[i].startsWith("~");
            // Unlike the game, whole numbers are not centred: 10 stays 10, where the game reads x
            // and z as 10.5.
            value[i] = number(words[i], relative[i] ? 1 : 0);
        }
        return source -> {
            Vec3 at = source.getPosition();
            return new Vec3(value[0] + (relative[0] ? at.x : 0),
                    value[1] + (relative[1] ? at.y : 0),
                    value[2] + (relative[2] ? at.z : 0));
        };
    }

    /** The number after {@code skip} leading marker characters; an empty rest is 0. */
    private static double number(String word, int skip) throws CommandSyntaxException {
        String rest = word.substring(skip);
        if (skip > 0 && rest.isEmpty()) return 0;
        try {
            return Double.parseDouble(rest);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a coordinate, found '" + word + "'");
        }
    }

    /** A point offset along the axes of a view with rotation (pitch, yaw). */
    private static Vec3 local(Vec3 at, Vec2 rotation, double left, double up, double forward) {
        double yaw = Math.toRadians(rotation.y);
        double pitch = Math.toRadians(rotation.x);
        Vec3 f = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vec3 l = new Vec3(Math.cos(yaw), 0, Math.sin(yaw));
        // Up is forward crossed with left, so it tilts back as the view tilts up.
        Vec3 u = new Vec3(f.y * l.z - f.z * l.y, f.z * l.x - f.x * l.z, f.x * l.y - f.y * l.x);
        return at.add(l.scale(left)).add(u.scale(up)).add(f.scale(forward));
    }

    /** A parsed point, waiting for the source it is relative to. */
    @FunctionalInterface
    public interface Coordinates {
        Vec3 getPosition(CommandSourceStack source);
    }
}
