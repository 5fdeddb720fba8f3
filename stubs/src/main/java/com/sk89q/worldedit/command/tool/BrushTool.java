// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool;

import com.fastasyncworldedit.core.command.tool.TargetMode;
import com.fastasyncworldedit.core.command.tool.brush.BrushSettings;
import com.sk89q.worldedit.command.tool.brush.Brush;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;

/**
 * A brush bound to an item: primary (left click) and secondary (right click) settings, the
 * context that setting commands act on, and the settings shared by both sides.
 */
public class BrushTool implements Tool {

    protected static int DEFAULT_RANGE = 240;

    protected int range = DEFAULT_RANGE;
    private Mask traceMask;
    private TargetMode targetMode = TargetMode.TARGET_BLOCK_RANGE;
    private int targetOffset;
    private BrushSettings primary = new BrushSettings();
    // The same object as primary until a secondary is set.
    private BrushSettings secondary = primary;
    private BrushSettings context = primary;

    public BrushSettings getContext() {
        return context;
    }

    public void setContext(BrushSettings context) {
        this.context = context;
    }

    public BrushSettings getPrimary() {
        return primary;
    }

    public BrushSettings getSecondary() {
        return secondary;
    }

    /** Without a separate secondary, the secondary follows the primary. */
    public void setPrimary(BrushSettings primary) {
        if (secondary == this.primary) {
            secondary = primary;
        }
        this.primary = primary;
        this.context = primary;
    }

    public void setSecondary(BrushSettings secondary) {
        this.secondary = secondary;
        this.context = secondary;
    }

    public void setMask(Mask mask) {
        context.setMask(mask);
    }

    public Mask getTraceMask() {
        return traceMask;
    }

    public void setTraceMask(Mask traceMask) {
        this.traceMask = traceMask;
    }

    public void setSourceMask(Mask mask) {
        context.setSourceMask(mask);
    }

    public void setBrush(Brush brush, String permission) {
        context.setBrush(brush).addPermission(permission);
    }

    public void setFill(Pattern pattern) {
        context.setFill(pattern);
    }

    public void setSize(double size) {
        context.setSize(size);
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setTargetOffset(int targetOffset) {
        this.targetOffset = targetOffset;
    }

    public void setTargetMode(TargetMode targetMode) {
        this.targetMode = targetMode;
    }

    public TargetMode getTargetMode() {
        return targetMode;
    }

    public int getTargetOffset() {
        return targetOffset;
    }

    /** Names this object (a new brush is a new tool) and shows every setting, so any change shows. */
    @Override
    public String toString() {
        return "BrushTool@" + Integer.toHexString(System.identityHashCode(this)) + "{primary=" + primary
                + ", secondary=" + (secondary == primary ? "primary" : secondary)
                + ", context=" + (context == primary ? "primary" : "secondary") + ", range=" + range
                + ", traceMask=" + traceMask + ", targetMode=" + targetMode + ", targetOffset=" + targetOffset + "}";
    }
}
