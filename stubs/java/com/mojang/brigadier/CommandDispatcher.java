// Stand-in for the command library's CommandDispatcher (com.mojang.brigadier), not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The command tree: parses a whole command line against it and runs the node it ends on. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    /** Adds a top-level command. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** The node every command hangs from. */
    public CommandNode<S> getRoot() {
        return root;
    }

    /** Parses {@code input} (no leading slash) and runs the matched node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(new StringReader(input), arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last word of {@code input}: a node's suggestions, else the literals that fit. */
    public List<String> complete(String input, S source) throws CommandSyntaxException {
        int cut = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(new StringReader(input.substring(0, cut)), arguments);
        String last = input.substring(cut);
        List<String> out = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getSuggestions() != null) {
                Suggestions s = child.getSuggestions()
                        .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(last))
                        .join();
                out.addAll(s.getList());
            } else if (child.getType() == null && child.getName().startsWith(last)) {
                out.add(child.getName());
            }
        }
        return out;
    }

    /** Follows the input down the tree, collecting argument values, until the input ends. */
    private CommandNode<S> walk(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            int start = reader.getCursor();
            // The first child in insertion order that parses wins. Brigadier tries a matching
            // literal alone, ahead of any arguments.
            for (CommandNode<S> child : node.getChildren()) {
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                    if (child.getType() != null) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    reader.setCursor(start);
                    // An argument's own complaint says more than "incorrect argument".
                    if (error == null && child.getType() != null) error = e;
                }
            }
            if (next == null) {
                throw error != null ? error : new CommandSyntaxException(
                        "Incorrect argument for command at position " + start + ": " + reader.getString());
            }
            node = next;
            if (reader.canRead()) reader.skip();
        }
        return node;
    }
}
