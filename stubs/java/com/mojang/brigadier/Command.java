// Stand-in for the command library's Command (com.mojang.brigadier), not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command node runs once the whole input has parsed. */
@FunctionalInterface
public interface Command<S> {
    /** The result a command returns when it has nothing more to report. */
    int SINGLE_SUCCESS = 1;

    /** Runs the command with the parsed arguments. */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
