/*
 * Deletes every brush-tool loadout the player has bound. After the cooldown check it reads the
 * player's cached material names and deletes each loadout through the SQL executor. It then
 * empties the cache entry and unbinds the matching tools in the player's WorldEdit session.
 * Constructing it registers the command and builds its Cooldown.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btclearall;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.bukkit.BukkitAdapter;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.Cooldown;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.globalutils.Utils;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Command;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Permission;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.util.sender.Source;

import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class BTClearAll {

    /**
     * Static and shared by all callers; replaced on each refreshCooldownConfig, which also adds
     * the new instance to Cooldown's shared list.
     */
    private static Cooldown coolDowns;

    public BTClearAll() {
        Utils.registerClassWithCommandManager(this);
        refreshCooldownConfig();
    }

    public static void refreshCooldownConfig() {
        coolDowns = new Cooldown(Config.CooldownBTClearAll);
    }

    @Command("clearallbrushes|cab|clearalltools|cat")
    @Permission("topherstools.bt.clearall")
    private void clearAllBT(final @NotNull Source sender) {
        if (sender.source() instanceof final Player player) {
            if (coolDowns.needsToWait(player)) {
                return;
            }
            // The cooldown is placed before any work, so a clear with nothing bound still starts
            // the wait.
            coolDowns.placeCooldown(player);

            final UUID uuid = player.getUniqueId();

            // The same list is read again after the cache is emptied to reset the session tools,
            // so the loop below relies on emptyUUIDMaterialBindsInCache not clearing this list in
            // place.
            final List<String> cachedBindings = BTCacheManager.getUUIDMaterialBindsInCache().get(uuid);

            //No brushes? Tell them they are cleared anyways
            if (cachedBindings == null || cachedBindings.isEmpty()) {
                player.sendMessage(Messages.BrushTools_Cleared.getMessage());
                return;
            }

            for (final String materialName : cachedBindings) {
                // The deletions run on the calling thread, one call per cached material name.
                BTCacheManager.getBTSQLExecutor().deleteBrushToolLoadout(uuid, materialName);
            }

            BTCacheManager.emptyUUIDMaterialBindsInCache(uuid);

            final com.sk89q.worldedit.entity.Player worldEditPlayer = BukkitAdapter.adapt(player);
            final LocalSession worldEditSession = WorldEdit.getInstance().getSessionManager().get(worldEditPlayer);

            // With no session there are no tools to unbind, but the player is still told the tools
            // are cleared.
            if (worldEditSession != null) {
                for (final String materialName : cachedBindings) {
                    // Names that match no Material are skipped, and any session tool for them
                    // stays bound.
                    final Material mat = Material.matchMaterial(materialName);
                    if (mat != null) {
                        final BaseItem baseItem = BukkitAdapter.adapt(new ItemStack(mat));
                        // Binding null removes the tool for that item type, so it stops acting as
                        // a brush in this session.
                        worldEditSession.setTool(baseItem, null);
                    }
                }
            }
            player.sendMessage(Messages.BrushTools_Cleared.getMessage());
        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }
}
