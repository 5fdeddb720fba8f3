// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.input;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.world.World;

/** Where a pattern or mask is read for: masks need the extent (or world) they look at. */
public class ParserContext {

    private Extent extent;
    private World world;

    public ParserContext() {
    }

    public void setExtent(Extent extent) {
        this.extent = extent;
    }

    /**
     * Session and actor are ignored here; WorldEdit's ParserContext keeps both.
     */
    public void setSession(LocalSession session) {
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public void setActor(Actor actor) {
    }

    public Extent getExtent() {
        return extent != null ? extent : world;
    }
}
