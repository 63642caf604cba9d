// Stand-in for the command library's StringArgumentType (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A single word argument. */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    /** One word, up to the next space. */
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    /** The word parsed under {@code name}. */
    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** Reads one non-empty word. */
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        // Brigadier's word() returns an empty word without complaint; this throws.
        if (word.isEmpty()) throw new CommandSyntaxException("Expected a word");
        return word;
    }
}
