// Stand-in for the command library's CommandNode (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** One node of the command tree: a literal word when {@code type} is null, else an argument. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private SuggestionProvider<S> suggestions;

    /** A literal node when {@code type} is null, else an argument node. */
    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /** The literal word, or the argument's name. */
    public String getName() {
        return name;
    }

    /** The argument type, or null for a literal. */
    public ArgumentType<?> getType() {
        return type;
    }

    /** What runs when the input ends here, or null. */
    public Command<S> getCommand() {
        return command;
    }

    /** Sets what runs when the input ends here. */
    public void setCommand(Command<S> command) {
        this.command = command;
    }

    /** Where completions for this argument come from, or null. */
    public SuggestionProvider<S> getSuggestions() {
        return suggestions;
    }

    /** Sets where completions for this argument come from. */
    public void setSuggestions(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
    }

    /** The child nodes, in the order they were added. */
    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** The child literal or argument called {@code name}, or null. */
    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds a child node. */
    public void addChild(CommandNode<S> child) {
        // A second child of the same name replaces the first and drops its children. Brigadier
        // merges it into the existing node.
        children.put(child.name, child);
    }

    /** Reads this node's word or argument at the cursor: the argument's value, or the literal. */
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        if (!reader.readUnquotedString().equals(name)) throw new CommandSyntaxException("Expected '" + name + "'");
        return name;
    }
}
