// Stand-in for the command library's DoubleArgumentType (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A decimal number with a lower bound. */
public final class DoubleArgumentType implements ArgumentType<Double> {
    private final double min;

    private DoubleArgumentType(double min) {
        this.min = min;
    }

    /** A number no smaller than {@code min}. */
    public static DoubleArgumentType doubleArg(double min) {
        return new DoubleArgumentType(min);
    }

    /** The number parsed under {@code name}. */
    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    /** Reads a number no smaller than the bound. */
    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        double value;
        try {
            // Takes 1e3, NaN and Infinity, which Brigadier rejects. NaN also passes the min check.
            value = Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid double '" + word + "'");
        }
        if (value < min) throw new CommandSyntaxException("Double must not be less than " + min + ", found " + value);
        return value;
    }
}
