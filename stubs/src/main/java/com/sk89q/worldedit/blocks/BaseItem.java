// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.blocks;

import com.sk89q.worldedit.world.item.ItemType;

/** An item of some type, the key tools are bound by. */
public class BaseItem {

    private final ItemType type;

    public BaseItem(ItemType type) {
        this.type = type;
    }

    public ItemType getType() {
        return type;
    }
}
