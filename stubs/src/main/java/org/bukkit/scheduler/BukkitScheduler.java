// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Runs plug-in tasks on the server's main thread. */
public interface BukkitScheduler {
    /**
     * Queues the task for the main thread's next tick; it never runs inline on the caller.
     *
     * @throws org.bukkit.plugin.IllegalPluginAccessException when the plug-in is disabled
     */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
