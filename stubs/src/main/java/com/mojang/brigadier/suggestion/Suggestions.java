// Stand-in for Mojang's Brigadier (not served): only what cloud and the stand-in server call, written from their callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.List;

/** The completions offered for one range of the input. */
public class Suggestions {
    private final List<Suggestion> suggestions;

    /** The range is where the texts go; each Suggestion carries it too, so only they keep it. */
    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }
}
