// Stand-in for the command library's SuggestionsBuilder (com.mojang.brigadier), not the real library.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the word being typed. */
public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    /** A builder for completions of {@code remaining}, the part of the word typed so far. */
    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    /** What has been typed of the word so far. */
    public String getRemaining() {
        return remaining;
    }

    /** Offers {@code text}. */
    public SuggestionsBuilder suggest(String text) {
        // Adds even text equal to what is typed; Brigadier's skips that.
        result.add(text);
        return this;
    }

    /** The completions offered so far. */
    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(result));
    }
}
