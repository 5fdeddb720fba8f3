// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool.brush;

/** A cylinder of the fill (//br cylinder). */
public class CylinderBrush implements Brush {

    private final int height;

    public CylinderBrush(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "CylinderBrush{height=" + height + "}";
    }
}
