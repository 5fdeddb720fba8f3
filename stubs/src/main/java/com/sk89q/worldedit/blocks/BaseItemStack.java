// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.blocks;

import com.sk89q.worldedit.world.item.ItemType;

/** An item as held in a hand; tools are bound by type, so the amount is not kept. */
public class BaseItemStack extends BaseItem {

    public BaseItemStack(ItemType type, int amount) {
        // The amount is dropped here; WorldEdit's BaseItemStack keeps it.
        super(type);
    }
}
