// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Something in a world with a lasting UUID. */
public interface Entity extends CommandSender {
    UUID getUniqueId();

    World getWorld();

    Location getLocation();
}
