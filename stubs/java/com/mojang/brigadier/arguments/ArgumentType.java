// Stand-in for the command library's ArgumentType (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** How one argument is read from the command line. */
public interface ArgumentType<T> {
    /** Reads the argument at the reader's cursor, or complains. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
