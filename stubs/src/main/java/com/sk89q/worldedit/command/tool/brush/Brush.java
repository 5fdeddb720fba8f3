// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.command.tool.brush;

/** A brush shape; shapes never build here, they are only kept and shown. */
public interface Brush {
}
