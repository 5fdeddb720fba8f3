/*
 * Plugin lifecycle: enable records this instance for getInstance, then starts the brush tool
 * utilities; disable stops the async thread, then closes their database pool.
 */
package io.github.brasavio.topherstools;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.FAWEBTUtils;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class TophersTools extends JavaPlugin {
    private static TophersTools tophersToolsInstance;

    @NotNull
    public static TophersTools getInstance() {
        return tophersToolsInstance;
    }

    @Override
    public void onEnable() {
        // Assigned before enable() so that code it reaches can use getInstance().
        tophersToolsInstance = this;
        FAWEBTUtils.enable();
    }

    @Override
    public void onDisable() {
        Scheduler.shutdownAsyncThread();
        FAWEBTUtils.disable();
    }
}
