/*
 * Shows a stored brush-tool loadout in one of three ways: for the caller's own main-hand item, for
 * an online player's main-hand item, or for any cached username with a named material. Each way
 * checks and places the cooldown and reads inventory before leaving the calling thread. It then
 * runs the SQL query inside Scheduler.runSequentialAsync and looks the sender up again by UUID
 * before messaging. Two suggestion providers feed tab completion from the username and
 * material-binding caches, and the material provider needs the player argument to be parsed
 * already.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btget;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTLoadout;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.Cooldown;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.globalutils.Utils;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Argument;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Command;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Commands;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Permission;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.suggestion.Suggestions;
import io.github.brasavio.topherstools.libs.incendo.cloud.context.CommandContext;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.util.sender.Source;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class BTGet {
    /**
     * Static and replaced on each refreshCooldownConfig, like the other command classes; all three
     * getbrush forms share this one instance, so using any of them starts the wait for all.
     */
    private static Cooldown coolDowns;

    public BTGet() {
        Utils.registerClassWithCommandManager(this);
        refreshCooldownConfig();
    }

    public static void refreshCooldownConfig() {
        coolDowns = new Cooldown(Config.CooldownBTGet);
    }

    @Commands({
            @Command("getbrush"),
            @Command("gb"),
            @Command("gettool"),
            @Command("gt")
    })
    @Permission("topherstools.bt.get.self")
    private void getBT(final @NotNull Source sender) {
        if (sender.source() instanceof final Player player) {
            if (coolDowns.needsToWait(player)) {
                return;
            }
            coolDowns.placeCooldown(player);

            final UUID uuid = player.getUniqueId();
            // Read before going async. The uppercase enum name, such as "DIAMOND_SHOVEL", is the
            // key passed to the loadout query; an empty hand gives the name of the air material.
            final String material = player.getInventory().getItemInMainHand().getType().name();

            Scheduler.runSequentialAsync(() -> {
                // Only the UUID and material string are captured into the task, not the Player
                // object.
                final BTLoadout loadout = BTCacheManager.getBTSQLExecutor().getBrushToolLoadout(uuid, material);

                // The player is looked up again by UUID because they may have logged off while the
                // query ran.
                final Player onlinePlayer = Bukkit.getPlayer(uuid);

                if (onlinePlayer == null || !onlinePlayer.isOnline()) {
                    //player logged off before query resolved, nothing we can do :(
                    return;
                }

                if (loadout == null || loadout.isEmpty()) {
                    onlinePlayer.sendMessage(Messages.BrushTool_Not_Bound_Self.getMessage());
                    return;
                }

                onlinePlayer.sendMessage(Messages.BrushTool_Info_Below_Self.getMessage());
                onlinePlayer.sendMessage(loadout.getLoadoutPromptMessage());
            });

        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }

    @Commands({
            @Command("getbrush <player>"),
            @Command("gb <player>"),
            @Command("gettool <player>"),
            @Command("gt <player>")
    })
    @Permission("topherstools.bt.get.specified.player")
    private void getBTByPlayer(@NotNull final Source sender, @Argument(value = "player", suggestions = "suggestedPlayers") @NotNull final String requestedPlayer) {
        if (sender.source() instanceof final Player player) {

            if (coolDowns.needsToWait(player)) {
                return;
            }
            coolDowns.placeCooldown(player);

            // Only online players are resolved here; for an offline name the sender is told to
            // name a material, which is the form that works through the username cache.
            final Player targetPlayer = Bukkit.getPlayer(requestedPlayer);

            if (targetPlayer == null) {
                player.sendMessage(Messages.BrushTool_Info_Inquiry_Player_Offline_Requesting_Specify_Material.getMessage());
                return;
            }

            final UUID targetUuid = targetPlayer.getUniqueId();
            // The material is taken from the target's hand when the command runs, not when the
            // query finishes.
            final String material = targetPlayer.getInventory().getItemInMainHand().getType().name();
            final UUID senderUuid = player.getUniqueId();

            Scheduler.runSequentialAsync(() -> {
                final BTLoadout loadout = BTCacheManager.getBTSQLExecutor().getBrushToolLoadout(targetUuid, material);

                final Player senderPlayer = Bukkit.getPlayer(senderUuid);

                if (senderPlayer == null || !senderPlayer.isOnline()) {
                    //player logged off before we could message them, oops!
                    return;
                }

                if (loadout == null || loadout.isEmpty()) {
                    // targetPlayer was captured on the calling thread, so its name is used even if
                    // the target has since logged off.
                    senderPlayer.sendMessage(Messages.BrushTool_Not_Bound_Specified_Player.getMessage(targetPlayer.getName()));
                    return;
                }

                senderPlayer.sendMessage(Messages.BrushTool_Info_Below_Specified_Player.getMessage(targetPlayer.getName()));
                senderPlayer.sendMessage(loadout.getLoadoutPromptMessage());
            });

        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }

    @Commands({
            @Command("getbrush <player> <material>"),
            @Command("gb <player> <material>"),
            @Command("gettool <player> <material>"),
            @Command("gt <player> <material>")
    })
    @Permission("topherstools.bt.get.specified.player.specified.material")
    private void getBTByPlayerByMaterial(@NotNull final Source sender, @Argument(value = "player", suggestions = "suggestedPlayers") @NotNull final String requestedPlayer, @Argument(value = "material", suggestions = "suggestedMaterials") @NotNull final String requestedMaterial) {
        if (sender.source() instanceof final Player player) {
            if (coolDowns.needsToWait(player)) {
                return;
            }
            coolDowns.placeCooldown(player);

            final UUID senderUuid = player.getUniqueId();
            // Names come from the username cache, so this form also covers offline players; an
            // unknown name gives a null UUID, answered as nothing bound.
            final UUID targetUuid = BTCacheManager.getUsernameUUIDMapInCache().get(requestedPlayer);
            // Uppercased so that "diamond_shovel" is looked up as "DIAMOND_SHOVEL"; the messages
            // still echo the input as typed.
            final String material = requestedMaterial.toUpperCase();

            Scheduler.runSequentialAsync(() -> {
                // A null targetUuid skips the query, and the sender gets the nothing-bound message
                // below.
                final BTLoadout loadout = targetUuid == null ? null : BTCacheManager.getBTSQLExecutor().getBrushToolLoadout(targetUuid, material);

                final Player senderPlayer = Bukkit.getPlayer(senderUuid);

                if (senderPlayer == null || !senderPlayer.isOnline()) {
                    return;
                }

                if (loadout == null || loadout.isEmpty()) {
                    senderPlayer.sendMessage(Messages.BrushTool_Not_Bound_Specified_Player_Specified_Material.getMessage(requestedPlayer, requestedMaterial));
                    return;
                }

                senderPlayer.sendMessage(Messages.BrushTool_Info_Below_Specified_Player_Specified_Material.getMessage(requestedPlayer, requestedMaterial));
                senderPlayer.sendMessage(loadout.getLoadoutPromptMessage());
            });

        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }

    @Suggestions("suggestedPlayers")
    public @NotNull List<String> getSuggestedPlayers(@NotNull final CommandContext<Source> context, @NotNull final String input) {
        // Case-insensitive prefix match over cached usernames: input "st" matches "Steve". At most
        // 25 names are returned.
        return BTCacheManager.getUsernameUUIDMapInCache().keySet().stream().filter(name -> name.toLowerCase().startsWith(input.toLowerCase())).limit(25).toList();
    }

    @Suggestions("suggestedMaterials")
    public @NotNull List<String> getSuggestedMaterials(@NotNull final CommandContext<Source> context, @NotNull final String input) {
        // Reads the already-parsed player argument and gets null while it has not been entered.
        final String requestedPlayer = context.getOrDefault("player", null);

        if (requestedPlayer == null || requestedPlayer.isEmpty()) {
            // if they didn't enter a target player, we won't show any materials as they need to specify the player
            return Collections.emptyList();
        }

        // Exact-case lookup, unlike the case-insensitive prefix match used for player suggestions,
        // so a name typed in a different case gives no materials.
        final UUID targetUUID = BTCacheManager.getUsernameUUIDMapInCache().get(requestedPlayer);

        if (targetUUID == null) {
            return Collections.emptyList();
        }

        final List<String> targetMaterials = BTCacheManager.getUUIDMaterialBindsInCache().get(targetUUID);

        if (targetMaterials == null || targetMaterials.isEmpty()) {
            return Collections.emptyList();
        }

        // Case-insensitive substring match: input "sho" matches "DIAMOND_SHOVEL". At most 25 names
        // are returned.
        return targetMaterials.stream()
                .filter(material -> material.toLowerCase().contains(input.toLowerCase()))
                .limit(25).toList();
    }
}
