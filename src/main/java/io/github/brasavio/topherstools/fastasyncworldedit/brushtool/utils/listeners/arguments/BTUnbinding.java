package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments;

import com.sk89q.worldedit.bukkit.BukkitAdapter;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.silencefeedback.FeedbackSilentPlayerWrapper;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTCommandLogic;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Runs an unbinding command and then removes the stored binding and cache entry for the held
 * material.
 */
public class BTUnbinding {

    /**
     * Deletion does not depend on whether WorldEdit accepted the command; the stored binding is
     * always removed.
     */
    public static void processCommand(@NotNull Player player, @NotNull String command, boolean silenceFAWEFeedback) {
        /*Creates a silent actor if the silenceFAWEFeedback is true, otherwise uses the default actor*/
        com.sk89q.worldedit.entity.Player weActor = BukkitAdapter.adapt(player);
        weActor = silenceFAWEFeedback ? new FeedbackSilentPlayerWrapper(weActor) : weActor;

        /*
        Even though we have established that the command is an unbinding command, we should still perform it to avoid any conflict.
         */
        BTCommandLogic.performCommandOnCurrentThread(weActor, command);

        final UUID uuid = player.getUniqueId();
        // The material is read after the command has run, from whatever item is in the main hand
        // at that moment.
        final String material = player.getInventory().getItemInMainHand().getType().name();

        /*Database deletion*/
        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteBrushTool(uuid, material);
        /*Cache deletion*/
        BTCacheManager.removeUUIDMaterialBindFromCache(uuid, material);
    }
}
