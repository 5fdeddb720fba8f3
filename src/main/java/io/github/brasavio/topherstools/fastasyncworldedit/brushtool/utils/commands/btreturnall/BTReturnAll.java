/*
 * Provides a player-only command that puts every bound brush tool back into the player's main
 * inventory, up to 36 of them. The cooldown is placed first, and the lookup is then handed to
 * Scheduler.runSequentialAsync. The queued task reads the bound material names from the cache,
 * fetches one loadout per name and then passes the inventory changes to runOnPrimaryThread. At
 * each stage the player is found again by UUID, so a player who logs off partway through gets
 * nothing and no message. The cooldown is static and shared, and refreshCooldownConfig replaces
 * it.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btreturnall;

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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BTReturnAll {

    /**
     * Shared by every instance. It is replaced wholesale by refreshCooldownConfig rather than
     * changed in place.
     */
    private static Cooldown coolDowns;

    public BTReturnAll(){
        Utils.registerClassWithCommandManager(this);
        refreshCooldownConfig();
    }

    /**
     * Reads Config.CooldownBTReturnAll at the moment of the call, so a changed value only takes
     * effect once this runs after Config has loaded it.
     */
    public static void refreshCooldownConfig(){
        coolDowns = new Cooldown(Config.CooldownBTReturnAll);
    }

    @Command("returnallbrushes|rab|returnalltools|rat")
    @Permission("topherstools.bt.returnall")
    private void returnAllBT(@NotNull Source sender) {
        if (sender.source() instanceof Player player) {
            if (coolDowns.needsToWait(player)) {
                return;
            }
            // Placed before any work is queued, so a repeat call while the fetch is still running
            // is already caught by needsToWait.
            coolDowns.placeCooldown(player);

            // MAKE SURE THIS RUNS ON A SEPARATE THREAD
            UUID uuid = player.getUniqueId();
            Scheduler.runSequentialAsync(() -> {
                // Fetch the bound material names from the cache
                List<String> cachedMaterials = BTCacheManager.getUUIDMaterialBindsInCache().get(uuid);
                Player asyncPlayer = Bukkit.getPlayer(uuid);
                if (asyncPlayer == null || !asyncPlayer.isOnline()) return;

                if ((cachedMaterials != null) && !cachedMaterials.isEmpty()) {
                    // Limit the list to the 36 slots of the player's main inventory
                    cachedMaterials = cachedMaterials.stream().limit(36).toList();
                    List<BTLoadout> successfullyFetchedLoadouts = new ArrayList<>();
                    // Null or empty loadouts are skipped, so later tools move up a slot: for
                    // materials A, B, C where B has nothing stored, A goes to slot 0 and C to slot
                    // 1.
                    for (String materialName : cachedMaterials) {
                        BTLoadout loadout = BTCacheManager.getBTSQLExecutor().getBrushToolLoadout(uuid, materialName);
                        if (loadout == null || loadout.isEmpty()) continue;
                        successfullyFetchedLoadouts.add(loadout);
                    }

                    // Reached only when every cached material failed to give a usable loadout.
                    if (successfullyFetchedLoadouts.isEmpty()) {
                        asyncPlayer.sendMessage(Messages.Warning_Unable_To_Apply_BrushTools_From_File.getMessage());
                        return;
                    }

                    // The inventory changes run in a second task on the primary thread. The list
                    // filled above is not touched again before that task reads it.
                    Scheduler.runOnPrimaryThread(() -> {
                        Player syncPlayer = Bukkit.getPlayer(uuid);
                        if (syncPlayer == null || !syncPlayer.isOnline()) return;

                        // Slots 0 to 35 are cleared first, so with 3 loadouts the slots from 3
                        // upward are left cleared rather than keeping their old items.
                        Utils.clearInventorySlots(syncPlayer, 0, 35);
                        int limit = Math.min(successfullyFetchedLoadouts.size(), 36);
                        for (int i = 0; i < limit; i++) {
                            BTLoadout loadout = successfullyFetchedLoadouts.get(i);
                            loadout.applyToSpecifiedSlot(syncPlayer, i);
                        }
                        syncPlayer.sendMessage(Messages.BrushTools_ReApplied.getMessage());
                    });

                } else {
                    // Covers both a missing cache entry and an empty list of materials.
                    asyncPlayer.sendMessage(Messages.BrushTools_Not_On_File.getMessage());
                }

            });
        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }
}
