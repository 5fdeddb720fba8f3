// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A world of the server. */
public interface World {
    String getName();

    NamespacedKey getKey();

    UUID getUID();

    Item dropItem(Location location, ItemStack item);
}
