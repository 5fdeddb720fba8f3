// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.blocks.BaseItemStack;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.util.HandSide;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.serializer.legacy.LegacyComponentSerializer;
import com.sk89q.worldedit.world.World;

import java.util.UUID;

/** A Bukkit player as a WorldEdit player; feedback goes to the Bukkit player's chat. */
public class BukkitPlayer implements Player {

    private final org.bukkit.entity.Player player;

    public BukkitPlayer(org.bukkit.entity.Player player) {
        this.player = player;
    }

    @Override
    public UUID getUniqueId() {
        return player.getUniqueId();
    }

    @Override
    public String getName() {
        return player.getName();
    }

    /** Rendered to legacy text by WorldEdit's serializer, then read back as an adventure component. */
    @Override
    public void print(Component component) {
        final String legacy = LegacyComponentSerializer.legacy().serialize(component);
        player.sendMessage(net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer.legacySection().deserialize(legacy));
    }

    @Override
    public World getWorld() {
        return BukkitAdapter.adapt(player.getWorld());
    }

    @Override
    public Extent getExtent() {
        return getWorld();
    }

    /** Only the main hand is asked for here (tools act on the held item). */
    @Override
    public BaseItemStack getItemInHand(HandSide handSide) {
        // The hand argument is ignored here; WorldEdit's BukkitPlayer returns the off-hand item
        // when asked for it.
        return BukkitAdapter.adapt(player.getInventory().getItemInMainHand());
    }
}
