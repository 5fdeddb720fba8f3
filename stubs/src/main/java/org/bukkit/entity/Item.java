// Stand-in for the Paper (Bukkit) API, not served: only the members this project calls, written from their callers.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** An item dropped in a world. */
public interface Item {
    ItemStack getItemStack();
}
