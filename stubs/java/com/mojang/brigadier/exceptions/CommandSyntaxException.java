// Stand-in for the command library's CommandSyntaxException (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.exceptions;

/** A command line that does not fit the tree: unknown, incomplete or a bad argument. */
public class CommandSyntaxException extends Exception {
    /** A problem with the command line, said in {@code message}. */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
