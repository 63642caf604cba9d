// Stand-in for the command library's LiteralArgumentBuilder (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched by a fixed word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    /** A builder for the word {@code literal}. */
    protected LiteralArgumentBuilder(String literal) {
        super(new CommandNode<>(literal, null));
    }

    /** A node for the word {@code name}. */
    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /** This builder, typed for chaining. */
    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
