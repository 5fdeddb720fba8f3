// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool.brush;

/** A ball of the fill (//br sphere). */
public class SphereBrush implements Brush {

    public SphereBrush() {
    }

    @Override
    public String toString() {
        return "SphereBrush";
    }
}
