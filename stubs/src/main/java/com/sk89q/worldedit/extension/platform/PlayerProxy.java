// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.blocks.BaseItemStack;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.util.HandSide;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.world.World;

import java.util.UUID;

/** A player that forwards everything to the player it wraps. */
public class PlayerProxy implements Player {

    private final Player basePlayer;

    public PlayerProxy(Player basePlayer) {
        this.basePlayer = basePlayer;
    }

    public Player getBasePlayer() {
        return basePlayer;
    }

    @Override
    public UUID getUniqueId() {
        return basePlayer.getUniqueId();
    }

    @Override
    public String getName() {
        return basePlayer.getName();
    }

    @Override
    public void print(Component component) {
        basePlayer.print(component);
    }

    @Override
    public World getWorld() {
        // Always the wrapped player's world here; WorldEdit's proxy may carry its own world
        // instead.
        return basePlayer.getWorld();
    }

    @Override
    public Extent getExtent() {
        return basePlayer.getExtent();
    }

    @Override
    public BaseItemStack getItemInHand(HandSide handSide) {
        return basePlayer.getItemInHand(handSide);
    }
}
