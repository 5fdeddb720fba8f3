// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.command.tool.brush;

import com.fastasyncworldedit.core.command.tool.scroll.Scroll;
import com.fastasyncworldedit.core.extent.ResettableExtent;
import com.sk89q.worldedit.command.tool.brush.Brush;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;

import java.util.LinkedHashSet;
import java.util.Set;

/** One side (primary or secondary) of a brush: its shape and settings; each value is null until set. */
public class BrushSettings {

    /**
     * Holds one brush side's brush, masks, transform, fill, size, scroll action and permission
     * names. Each setter returns this so calls can chain, and only toString reads the brush and
     * permissions.
     */
    private Brush brush;
    private Mask mask;
    private Mask sourceMask;
    private ResettableExtent transform;
    private Pattern material;
    private double size = 1;
    private final Set<String> permissions = new LinkedHashSet<>();
    private Scroll scrollAction;

    public BrushSettings setBrush(Brush brush) {
        this.brush = brush;
        return this;
    }

    public BrushSettings setMask(Mask mask) {
        this.mask = mask;
        return this;
    }

    public BrushSettings setSourceMask(Mask sourceMask) {
        this.sourceMask = sourceMask;
        return this;
    }

    public BrushSettings setTransform(ResettableExtent transform) {
        this.transform = transform;
        return this;
    }

    public BrushSettings setFill(Pattern material) {
        this.material = material;
        return this;
    }

    public BrushSettings setSize(double size) {
        this.size = size;
        return this;
    }

    public BrushSettings setScrollAction(Scroll scrollAction) {
        this.scrollAction = scrollAction;
        return this;
    }

    public BrushSettings addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public Mask getMask() {
        return mask;
    }

    public Mask getSourceMask() {
        return sourceMask;
    }

    public ResettableExtent getTransform() {
        return transform;
    }

    public Pattern getMaterial() {
        return material;
    }

    public double getSize() {
        return size;
    }

    public Scroll getScrollAction() {
        return scrollAction;
    }

    @Override
    public String toString() {
        return "BrushSettings{brush=" + brush + ", material=" + material + ", size=" + size + ", mask=" + mask
                + ", sourceMask=" + sourceMask + ", transform=" + transform + ", scroll=" + scrollAction
                + ", permissions=" + permissions + "}";
    }
}
