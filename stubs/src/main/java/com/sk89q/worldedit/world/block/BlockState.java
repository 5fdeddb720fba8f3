// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.world.block;

import com.sk89q.worldedit.function.pattern.Pattern;

/** A block type's state (only default states here); a pattern placing itself. */
public class BlockState implements Pattern {

    private final BlockType blockType;

    BlockState(BlockType blockType) {
        this.blockType = blockType;
    }

    @Override
    public String toString() {
        return blockType.id();
    }
}
