// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.function.mask;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.Collection;
import java.util.stream.Collectors;

/** Matches blocks of the given types, shown as their ids. */
public class BlockTypeMask implements Mask {

    private final String types;

    public BlockTypeMask(Extent extent, Collection<BlockType> blocks) {
        // The extent is ignored here; WorldEdit's mask reads blocks from it.
        this.types = blocks.stream().map(BlockType::id).collect(Collectors.joining(","));
    }

    @Override
    public String toString() {
        return types;
    }
}
