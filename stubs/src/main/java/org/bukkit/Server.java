// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server. */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();

    /** The online player with this UUID, or null. */
    Player getPlayer(UUID id);

    /** The online player with exactly this name (ignoring case), or null. */
    Player getPlayer(String name);

    List<World> getWorlds();

    World getWorld(String name);

    World getWorld(NamespacedKey key);

    /** Whether the calling thread is the server's main thread. */
    boolean isPrimaryThread();
}
