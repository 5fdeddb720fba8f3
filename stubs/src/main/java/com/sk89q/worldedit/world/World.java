// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.world;

import com.sk89q.worldedit.extent.Extent;

/** A world, as an extent with a name. */
public interface World extends Extent {

    String getName();
}
