// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/** Finds plug-ins and delivers events to their listeners. */
public interface PluginManager {
    /** The plug-in of this name, or null. */
    Plugin getPlugin(String name);

    /** Registers every {@code @EventHandler} method of the listener, for the plug-in's lifetime. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Delivers the event to its handlers in priority order (LOWEST first, MONITOR last). */
    void callEvent(Event event);
}
