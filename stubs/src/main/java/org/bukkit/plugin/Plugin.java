// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventOwner;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/** A loaded plug-in; it owns its lifecycle event handlers. */
public interface Plugin extends LifecycleEventOwner {
    String getName();

    File getDataFolder();

    Logger getLogger();

    org.slf4j.Logger getSLF4JLogger();

    Server getServer();

    boolean isEnabled();

    void onEnable();

    void onDisable();

    /** Where handlers for Paper's lifecycle events (COMMANDS among them) are registered. */
    LifecycleEventManager<Plugin> getLifecycleManager();

    /** The plug-in's description from its plugin.yml. */
    PluginMeta getPluginMeta();
}
