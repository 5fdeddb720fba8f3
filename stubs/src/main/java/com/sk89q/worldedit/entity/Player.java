// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.entity;

import com.sk89q.worldedit.blocks.BaseItemStack;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.util.HandSide;
import com.sk89q.worldedit.world.World;

/** A player as WorldEdit sees one: a world and the item in hand, which tools are bound to. */
public interface Player extends Actor {

    World getWorld();

    Extent getExtent();

    BaseItemStack getItemInHand(HandSide handSide);
}
