// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool.brush;

import com.sk89q.worldedit.function.mask.Mask;

/** Smooths the terrain (//br smooth). */
public class SmoothBrush implements Brush {

    private final int iterations;
    private final Mask mask;

    public SmoothBrush(int iterations, Mask mask) {
        this.iterations = iterations;
        this.mask = mask;
    }

    @Override
    public String toString() {
        return "SmoothBrush{iterations=" + iterations + ", mask=" + mask + "}";
    }
}
