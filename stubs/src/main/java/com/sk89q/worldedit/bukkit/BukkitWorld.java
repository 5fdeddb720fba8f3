// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.AbstractWorld;

/** A Bukkit world as a WorldEdit world. */
public class BukkitWorld extends AbstractWorld {

    private final org.bukkit.World world;

    public BukkitWorld(org.bukkit.World world) {
        this.world = world;
    }

    @Override
    public String getName() {
        return world.getName();
    }
}
