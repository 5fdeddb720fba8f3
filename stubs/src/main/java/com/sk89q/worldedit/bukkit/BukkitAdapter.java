// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.blocks.BaseItemStack;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.item.ItemType;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Maps Bukkit players, worlds, materials and items to WorldEdit's. */
public enum BukkitAdapter {
    INSTANCE;

    public static BukkitPlayer adapt(org.bukkit.entity.Player player) {
        return new BukkitPlayer(player);
    }

    public static World adapt(org.bukkit.World world) {
        return new BukkitWorld(world);
    }

    /** Null for materials that are not items (e.g. water). */
    public static ItemType asItemType(Material material) {
        return material.isItem() ? new ItemType(id(material)) : null;
    }

    /** Null for materials that are not blocks. */
    public static BlockType asBlockType(Material material) {
        return material.isBlock() ? new BlockType(id(material)) : null;
    }

    public static BaseItemStack adapt(ItemStack itemStack) {
        return new BaseItemStack(asItemType(itemStack.getType()), itemStack.getAmount());
    }

    private static String id(Material material) {
        return "minecraft:" + material.name().toLowerCase(Locale.ROOT);
    }
}
