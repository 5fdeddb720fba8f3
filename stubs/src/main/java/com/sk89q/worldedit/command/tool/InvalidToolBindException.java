// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool;

import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.world.item.ItemType;

/** A tool cannot be bound to this item. */
public class InvalidToolBindException extends WorldEditException {

    public InvalidToolBindException(ItemType item, String message) {
        // The item is dropped here; WorldEdit's exception keeps it.
        super(message);
    }
}
