// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.command.tool.brush;

/** A scatter brush that places on top of the surface (//br scatter -o). */
public class ScatterOverlayBrush extends ScatterBrush {

    public ScatterOverlayBrush(int count, int distance) {
        super(count, distance);
    }
}
