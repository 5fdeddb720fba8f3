// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.function.pattern;

import java.util.ArrayList;
import java.util.List;

/** A weighted choice of patterns, shown as {@code weight%pattern,...}. */
public class RandomPattern implements Pattern {

    private final List<String> entries = new ArrayList<>();

    public RandomPattern() {
    }

    public void add(Pattern pattern, double chance) {
        // Only kept as text; WorldEdit's pattern draws by these weights.
        entries.add(chance + "%" + pattern);
    }

    @Override
    public String toString() {
        return String.join(",", entries);
    }
}
