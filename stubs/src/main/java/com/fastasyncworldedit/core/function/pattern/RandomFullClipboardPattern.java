// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.function.pattern;

import com.sk89q.worldedit.function.pattern.Pattern;

/** Pastes a whole schematic ({@code #fullcopy[name][rotate]}); shown as the text it came from. */
public class RandomFullClipboardPattern implements Pattern {

    private final String input;

    public RandomFullClipboardPattern(String input) {
        this.input = input;
    }

    @Override
    public String toString() {
        return input;
    }
}
