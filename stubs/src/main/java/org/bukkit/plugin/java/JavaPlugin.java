// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.craftbukkit.command.StandInCommands;
import org.bukkit.plugin.Plugin;
import org.slf4j.LoggerFactory;

/**
 * Base class of a plug-in's main class. The server creates it with the no-arg constructor and
 * then fills it in through {@link PluginClassLoader}, as the real loader does.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private String version;
    private File dataFolder;
    private Logger logger;
    private org.slf4j.Logger slf4jLogger;
    private volatile boolean enabled;

    /**
     * This stub accepts any caller, unlike Bukkit, which throws IllegalStateException unless the
     * class was loaded by its PluginClassLoader.
     */
    public JavaPlugin() {
    }

    final void init(Server server, String name, String version, File dataFolder) {
        this.server = server;
        this.name = name;
        this.version = version;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        this.slf4jLogger = LoggerFactory.getLogger(name);
    }

    /** Marks the plug-in enabled before onEnable runs, and disabled before onDisable runs. */
    final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public org.slf4j.Logger getSLF4JLogger() {
        return slf4jLogger;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public LifecycleEventManager<Plugin> getLifecycleManager() {
        return StandInCommands.lifecycleManager(this);
    }

    @Override
    public PluginMeta getPluginMeta() {
        return StandInCommands.pluginMeta(name);
    }

    @Override
    public String toString() {
        return name + " v" + version;
    }
}
