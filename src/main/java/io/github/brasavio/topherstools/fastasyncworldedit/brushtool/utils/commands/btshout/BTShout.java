/*
 * Provides a player-only command that shows the loadout bound to the item in the caller's main
 * hand and shares it with everyone online. The material is read before the task is queued, and the
 * loadout is looked up inside the task passed to Scheduler.runSequentialAsync. The caller gets
 * three messages: a header, the loadout prompt and a confirmation. Every other online player gets
 * the prompt followed by a line naming the caller. The static cooldown is placed before queuing
 * and can be swapped out through refreshCooldownConfig.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btshout;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTLoadout;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.Cooldown;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.globalutils.Utils;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Command;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Permission;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.util.sender.Source;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BTShout {

    /**
     * One Cooldown shared across instances. It is rebuilt from Config.CooldownBTShout each time
     * refreshCooldownConfig runs.
     */
    private static Cooldown coolDowns;

    public BTShout(){
        Utils.registerClassWithCommandManager(this);
        refreshCooldownConfig();
    }

    public static void refreshCooldownConfig(){
        coolDowns = new Cooldown(Config.CooldownBTShout);
    }

    @Command("shoutbrush|shouttool|sharebrush|sharetool|sb|st")
    @Permission({"topherstools.bt.shout", "topherstools.bt.share"})
    private void shoutBT(@NotNull Source sender) {
        if (sender.source() instanceof Player player) {
            if (coolDowns.needsToWait(player)) {
                return;
            }
            coolDowns.placeCooldown(player);

            // MAKE SURE THIS RUNS ON A SEPARATE THREAD
            UUID uuid = player.getUniqueId();
            // Read before scheduling, while still on the command's thread. With an empty hand this
            // is AIR, which is then looked up like any other material name.
            String material = player.getInventory().getItemInMainHand().getType().name();
            Scheduler.runSequentialAsync(() -> {
                BTLoadout loadout = BTCacheManager.getBTSQLExecutor().getBrushToolLoadout(uuid, material);
                Player asyncPlayer = Bukkit.getPlayer(uuid);
                // If the player left before the lookup finished, nothing is sent to anyone.
                if (asyncPlayer == null || !asyncPlayer.isOnline()) return;
                if ((loadout != null) && !loadout.isEmpty()) {
                    asyncPlayer.sendMessage(Messages.BrushTool_Info_Below_Self.getMessage());
                    asyncPlayer.sendMessage(loadout.getLoadoutPromptMessage());
                    asyncPlayer.sendMessage(Messages.BrushTool_Shared_With_Everyone.getMessage());

                    // Built once and reused for every recipient in the loop below.
                    Component broadcastMessage = Messages.BrushTool_Shared_From_Specified_Player.getMessage(asyncPlayer.getName());
                    for (Player onlineTarget : Bukkit.getServer().getOnlinePlayers()) {
                        // The caller is skipped because they already received their own three
                        // messages above.
                        if (!onlineTarget.equals(asyncPlayer)){
                            onlineTarget.sendMessage(loadout.getLoadoutPromptMessage());
                            onlineTarget.sendMessage(broadcastMessage);
                        }
                    }
                } else {
                    // Sent for both a null loadout and an empty one.
                    asyncPlayer.sendMessage(Messages.BrushTool_Not_Bound_Self.getMessage());
                }
            });
        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }
}
