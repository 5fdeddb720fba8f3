// Stand-in for CraftBukkit (not served): only the shape cloud-bukkit looks up by reflection.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.inventory.ItemStack;

/** The server's item class; cloud finds asNMSCopy to turn an item into Minecraft's own. */
public final class CraftItemStack {
    private CraftItemStack() {
    }

    /** Minecraft's copy of the item: the stand-in server has no Minecraft items. */
    public static Object asNMSCopy(ItemStack item) {
        throw new UnsupportedOperationException("The stand-in server has no Minecraft items");
    }
}
