// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.world;

/** Base of the platform worlds; shows the world's name. */
public abstract class AbstractWorld implements World {

    @Override
    public String toString() {
        return getName();
    }
}
