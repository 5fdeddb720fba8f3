// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.session;

/** Something that owns a WorldEdit session. */
public interface SessionOwner {
}
