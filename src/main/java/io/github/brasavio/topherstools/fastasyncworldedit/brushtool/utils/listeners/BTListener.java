package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners;

import io.github.brasavio.topherstools.TophersTools;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.Cooldown;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btmacro.BTMacro;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments.BTBinding;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments.BTModifying;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments.BTUnbinding;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTCommandLogic;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Listens for player brush tool commands and handles them.
 */
public class BTListener implements Listener {

    /**
     * Static and reassigned by each constructor call, so the last BTListener built owns the cache
     * manager every other class reaches through it.
     */
    public static BTCacheManager btCacheManager;

    /**
     * Constructor registers BTListener class to Bukkit.
     * Initializes {@link BTCacheManager} manager.
     */
    public BTListener() {
        // The cache manager is created before events are registered, so no join or command event
        // can reach a handler before it exists.
        btCacheManager = new BTCacheManager();
        TophersTools.getInstance().getServer().getPluginManager().registerEvents(this, TophersTools.getInstance());
    }

    /**
     * Listens for brush tool commands.
     * @param event player command pre-process event fired by Bukkit
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerCommand(@NotNull PlayerCommandPreprocessEvent event) {
        final String command = event.getMessage();

        // Unbinding is tested first, then modifying, then binding; a command matching several
        // tests is handled only by the first, so reordering changes which processor runs.
        if (BTCommandLogic.isCommandUnbinding(command)) {
                // The event is cancelled after the processor has run the command itself, so Bukkit
                // does not dispatch it a second time.
                BTUnbinding.processCommand(event.getPlayer(), command, false);
                event.setCancelled(true);
        }
        else if (BTCommandLogic.isCommandModifying(command)) {
                // Cancelled before processing here, unlike the unbinding branch; either way the
                // command runs once, through the processor only.
                event.setCancelled(true);
                BTModifying.processCommand(event.getPlayer(), command, false);
            }
        else if (BTCommandLogic.isCommandBinding(command)) {
            event.setCancelled(true);
            BTBinding.processCommand(event.getPlayer(), command, false);
        }
    }

    /**
     * Listens for player join event, updates the stored player name and caches the player's name.
     * @param event PlayerJoinEvent fired by Bukkit
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onPlayerJoin(@NotNull PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        final String playerName = player.getName();
        final UUID playerUUID = player.getUniqueId();

        // The stored name is updated before the cache entry is added, so both hold the name used
        // at this join.
        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().updatePlayerName(playerUUID, playerName);
        BTCacheManager.addPlayerToCache(playerUUID, playerName);
    }

    /**
     * Listens for player quit event and removes the player from all cooldowns and pending macro deletion requests.
     * @param event PlayerQuitEvent fired by Bukkit
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerQuit(@NotNull PlayerQuitEvent event) {

        final var playerUUID = event.getPlayer().getUniqueId();

        // Quit has no ignoreCancelled, so cleanup always runs and cooldown or pending deletion
        // state is never left behind for a departed player.
        Cooldown.removePlayerFromAllCooldowns(playerUUID);

        // Drops any macro deletion awaiting confirmation, so it cannot be confirmed after the
        // player rejoins.
        BTMacro.PendingDeletion.pendingRequests.remove(playerUUID);

    }
}
