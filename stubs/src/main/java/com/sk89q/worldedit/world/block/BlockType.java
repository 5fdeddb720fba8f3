// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.world.block;

import com.sk89q.worldedit.function.pattern.Pattern;

/** A block type by its namespaced id; as a pattern it places its default state. */
public class BlockType implements Pattern {

    private final String id;
    private final BlockState defaultState = new BlockState(this);

    public BlockType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public BlockState getDefaultState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockType type && type.id.equals(id);
    }
}
