// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

/** A connected (or once connected) player. */
public interface Player extends Entity {
    boolean isOnline();

    PlayerInventory getInventory();

    /** Re-sends the command tree, e.g. after permissions changed. */
    void updateCommands();
}
