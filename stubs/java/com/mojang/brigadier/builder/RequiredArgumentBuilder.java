// Stand-in for the command library's RequiredArgumentBuilder (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

/** A node that parses a named argument. */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    /** A builder for the argument {@code name} of {@code type}. */
    protected RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        super(new CommandNode<>(name, type));
    }

    /** A node that reads {@code type} and stores it under {@code name}. */
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    /** Where tab completion for this argument comes from. */
    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        node.setSuggestions(provider);
        return this;
    }

    /** This builder, typed for chaining. */
    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }
}
