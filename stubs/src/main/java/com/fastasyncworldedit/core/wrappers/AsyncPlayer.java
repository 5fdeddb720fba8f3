// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.wrappers;

import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.PlayerProxy;

/** FAWE's player wrapper; here it only forwards, as its proxy does. */
public class AsyncPlayer extends PlayerProxy {

    public AsyncPlayer(Player parent) {
        super(parent);
    }
}
