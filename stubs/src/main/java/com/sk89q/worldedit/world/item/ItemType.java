// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.world.item;

import com.sk89q.worldedit.blocks.BaseItem;

/** An item type by its namespaced id; equal ids are the same type. */
public class ItemType {

    private final String id;

    public ItemType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public BaseItem getDefaultState() {
        return new BaseItem(this);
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
        return other instanceof ItemType type && type.id.equals(id);
    }
}
