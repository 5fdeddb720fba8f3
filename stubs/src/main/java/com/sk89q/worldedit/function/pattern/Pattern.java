// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.function.pattern;

/** What a brush or tool places; patterns never act here, they are only kept and shown. */
public interface Pattern {
}
