// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.command.tool.brush;

import com.sk89q.worldedit.command.tool.brush.Brush;

/** Scatters the fill at points a distance apart (//br scatter). */
public class ScatterBrush implements Brush {

    private final int count;
    private final int distance;

    public ScatterBrush(int count, int distance) {
        this.count = count;
        this.distance = distance;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{count=" + count + ", distance=" + distance + "}";
    }
}
