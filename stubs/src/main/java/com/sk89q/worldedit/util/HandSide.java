// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.util;

/** Which hand an item is held in. */
public enum HandSide {
    MAIN_HAND,
    OFF_HAND
}
