// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool.brush;

/** Lets blocks fall (//br gravity). */
public class GravityBrush implements Brush {

    private final boolean fullHeight;

    public GravityBrush(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    @Override
    public String toString() {
        return "GravityBrush{fullHeight=" + fullHeight + "}";
    }
}
