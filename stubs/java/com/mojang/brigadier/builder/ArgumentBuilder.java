// Stand-in for the command library's ArgumentBuilder (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

/** Builds one node of the command tree, chained as {@code then(...).executes(...)}. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    /** The node being built. */
    protected final CommandNode<S> node;

    /** A builder for {@code node}. */
    protected ArgumentBuilder(CommandNode<S> node) {
        this.node = node;
    }

    /** This builder, typed for chaining. */
    protected abstract T getThis();

    /** Adds a child node. */
    public T then(ArgumentBuilder<S, ?> argument) {
        node.addChild(argument.build());
        return getThis();
    }

    /** What runs when the input ends on this node. */
    public T executes(Command<S> command) {
        node.setCommand(command);
        return getThis();
    }

    /** The built node. */
    public CommandNode<S> build() {
        // Returns the same node on each call; Brigadier builds a fresh node.
        return node;
    }
}
