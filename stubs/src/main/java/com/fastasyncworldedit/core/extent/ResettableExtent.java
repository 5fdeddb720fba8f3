// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.extent;

import com.sk89q.worldedit.extent.Extent;

/** A brush transform (scale, rotate, ...) over an extent. */
public class ResettableExtent implements Extent {

    /**
     * The parent is dropped here, unlike FAWE, whose transform delegates to it.
     */
    public ResettableExtent(Extent parent) {
    }
}
