// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.function.pattern.Pattern;

/** Flood-fills from the clicked block within a range (//tool floodfill). */
public class FloodFillTool implements Tool {

    private final int range;
    private final Pattern pattern;

    public FloodFillTool(int range, Pattern pattern) {
        this.range = range;
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        return "FloodFillTool{" + pattern + ", range=" + range + "}";
    }
}
