// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.command.tool;

/** How a brush finds the block it acts on. */
public enum TargetMode {
    TARGET_BLOCK_RANGE,
    FORWARD_POINT_PITCH,
    TARGET_POINT_HEIGHT,
    TARGET_FACE_RANGE
}
