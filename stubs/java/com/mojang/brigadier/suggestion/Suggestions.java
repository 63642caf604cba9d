// Stand-in for the command library's Suggestions (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for a word. */
public class Suggestions {
    private final List<String> list;

    /** The completions in {@code list}. */
    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    /** The completions, in order. */
    public List<String> getList() {
        // Brigadier's getList gives Suggestion objects, not strings.
        return list;
    }
}
