// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.function.mask;

/** Which blocks an operation may touch; masks never test here, they are only kept and shown. */
public interface Mask {
}
