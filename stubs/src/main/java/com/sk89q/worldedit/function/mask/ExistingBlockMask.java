// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.extent.Extent;

/** Matches every block that is not air ({@code #existing}). */
public class ExistingBlockMask implements Mask {

    /**
     * Extent ignored here; WorldEdit's mask tests its blocks.
     */
    public ExistingBlockMask(Extent extent) {
    }

    @Override
    public String toString() {
        return "#existing";
    }
}
