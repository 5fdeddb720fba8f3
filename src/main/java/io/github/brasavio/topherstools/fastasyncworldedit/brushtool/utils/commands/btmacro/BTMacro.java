/*
 * Registers player-only commands to save, load and delete named brush-tool loadout macros, each
 * under four aliases, plus a help command and a name suggestion provider. Every handler sanitizes
 * and length-checks the name and checks a per-action cooldown on the calling thread. It then moves
 * to a sequential async task that re-fetches the player by UUID and looks the macro up through
 * BTCacheManager. Save and load return to the primary thread for the final step and re-check that
 * the player is online there. Delete uses a two-step confirmation held in the shared static
 * PendingDeletion map.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btmacro;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTLoadoutMacro;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.Cooldown;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btmacro.dkmacros.DKFirstMacro;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.globalutils.Utils;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Argument;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Command;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Commands;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Flag;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.Permission;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.suggestion.Suggestions;
import io.github.brasavio.topherstools.libs.incendo.cloud.context.CommandContext;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.util.sender.Source;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BTMacro {
    /**
     * One cooldown per action. They are static, so all handlers share them, and they stay null
     * until the constructor or refreshCooldownConfig has run.
     */
    private static Cooldown coolDownsSaves;
    private static Cooldown coolDownsLoads;
    private static Cooldown coolDownsDeletes;

    /**
     * Registers this instance's annotated command and suggestion methods with the command manager,
     * then builds the cooldowns from Config.
     */
    public BTMacro() {
        Utils.registerClassWithCommandManager(this);
        refreshCooldownConfig();
    }

    /**
     * Builds new Cooldown objects from the current Config values; call it again after those values
     * change so the new durations apply.
     */
    public static void refreshCooldownConfig() {
        coolDownsSaves = new Cooldown(Config.CooldownBTMacroSave);
        coolDownsLoads = new Cooldown(Config.CooldownBTMacroLoad);
        coolDownsDeletes = new Cooldown(Config.CooldownBTMacroDelete);
    }

    @NotNull
    public static String sanitizeInput(@NotNull String input) {
        // Each character that is not a letter, digit, underscore, dot or hyphen becomes an
        // underscore, so "my macro!" becomes "my_macro_".
        return input.replaceAll("[^a-zA-Z0-9_.-]", "_");
    }

    @Command("brushmacro save <macroname>")
    @Command("bm save <macroname>")
    @Command("toolmacro save <macroname>")
    @Command("tm save <macroname>")
    @Permission("topherstools.bt.macro.save")
    private void saveBTMacro(final @NotNull Source sender, @Argument(value = "macroname", suggestions = "suggestedMacros") @NotNull String macroName, @Flag(value = "override", aliases = "o") boolean override) {
        // Any non-player sender, such as the console, only gets the players-only message.
        if (sender.source() instanceof Player player) {
            final String finalMacroName = sanitizeInput(macroName);
            // The 48-character limit is checked after sanitizing, on the name that is actually
            // used.
            if (finalMacroName.length() > 48) {
                player.sendMessage(Messages.BrushTool_Max_Length.getMessage());
                return;
            }
            // The cooldown is only checked here and is placed after a successful save, so rejected
            // attempts do not start it.
            if (coolDownsSaves.needsToWait(player)) return;
            // Only the UUID is carried into the scheduled tasks, which re-fetch the Player and
            // stop if the player has logged out in the meantime.
            UUID uuid = player.getUniqueId();
            Scheduler.runSequentialAsync(() -> {

                Player asyncPlayer = Bukkit.getPlayer(uuid);
                if (asyncPlayer == null || !asyncPlayer.isOnline()) {return;}

                // Returns a macro object whether or not the macro exists; alreadyExists tells the
                // two apart.
                BTLoadoutMacro loadoutMacro = BTCacheManager.getBTLoadoutMacroFromCacheOrFile(finalMacroName);

                // Overwriting an existing macro requires the override flag (--override or -o);
                // otherwise the player is asked to repeat the command with it.
                if (loadoutMacro.alreadyExists() && !override) {
                    asyncPlayer.sendMessage(Messages.BrushTool_Macro_Already_Exists_Requesting_Override.getMessageMacroName(finalMacroName));
                    return;
                }

                // The save itself, which takes the player, runs on the primary thread after the
                // existence check has been done off it.
                Scheduler.runOnPrimaryThread(() -> {

                    Player syncPlayer = Bukkit.getPlayer(uuid);
                    if (syncPlayer == null || !syncPlayer.isOnline()) {return;}


                    loadoutMacro.saveToFile(syncPlayer);
                    syncPlayer.sendMessage(Messages.BrushTool_Macro_Saved.getMessageMacroName(finalMacroName));
                    coolDownsSaves.placeCooldown(syncPlayer);

                    // The name is added to the suggestion cache in a later async task, so tab
                    // completion can lag briefly behind the save.
                    Scheduler.runSequentialAsync(() -> BTCacheManager.addBTLoadoutMacroNameToCache(finalMacroName));
                });
            });
        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }

    @Command("brushmacro load <macroname>")
    @Command("bm load <macroname>")
    @Command("toolmacro load <macroname>")
    @Command("tm load <macroname>")
    @Permission("topherstools.bt.macro.load")
    private void loadBTMacro(final @NotNull Source sender, @Argument(value = "macroname", suggestions = "suggestedMacros") @NotNull String macroName) {
        if (sender.source() instanceof Player player) {
            final String finalMacroName = sanitizeInput(macroName);
            if (finalMacroName.length() > 48) {
                player.sendMessage(Messages.BrushTool_Max_Length.getMessage());
                return;
            }
            // As with save, the load cooldown is placed only after the macro has been applied.
            if (coolDownsLoads.needsToWait(player)) return;
            UUID uuid = player.getUniqueId();
            Scheduler.runSequentialAsync(() -> {

                Player asyncPlayer = Bukkit.getPlayer(uuid);
                if (asyncPlayer == null || !asyncPlayer.isOnline()) {return;}

                BTLoadoutMacro loadoutMacro = BTCacheManager.getBTLoadoutMacroFromCacheOrFile(finalMacroName);

                if (!loadoutMacro.alreadyExists()) {
                    asyncPlayer.sendMessage(Messages.BrushTool_Macro_Not_Exist.getMessageMacroName(finalMacroName));
                    return;
                }

                if(!loadoutMacro.alreadyLoadedFromFile()){loadoutMacro.loadFromFile();} // this makes sure its not loaded twice.

                // An existing macro whose loadout is empty is refused with a warning and nothing
                // is applied.
                if (loadoutMacro.isBrushToolLoadoutEmpty()) {
                    asyncPlayer.sendMessage(Messages.Warning_BrushTool_Macro_Is_Empty.getMessageMacroName(finalMacroName));
                    return;
                }

                // Applying the loadout happens on the primary thread, keyed by UUID.
                Scheduler.runOnPrimaryThread(() -> {

                    Player syncPlayer = Bukkit.getPlayer(uuid);
                    if (syncPlayer == null || !syncPlayer.isOnline()) {return;}

                    loadoutMacro.applyTo(uuid);
                    coolDownsLoads.placeCooldown(syncPlayer);
                });
            });
        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }

    @Command("brushmacro delete <macroname> [confirm]")
    @Command("bm delete <macroname> [confirm]")
    @Command("toolmacro delete <macroname> [confirm]")
    @Command("tm delete <macroname> [confirm]")
    @Permission("topherstools.bt.macro.delete")
    private void deleteBTMacro(final @NotNull Source sender, @Argument(value = "macroname", suggestions = "suggestedMacros") @NotNull String macroName, @Argument(value = "confirm") @Nullable String confirmation) {
        if (sender.source() instanceof Player player) {
            final String finalMacroName = sanitizeInput(macroName);
            if (finalMacroName.length() > 48) {
                player.sendMessage(Messages.BrushTool_Max_Length.getMessage());
                return;
            }
            if (coolDownsDeletes.needsToWait(player)) return;
            UUID uuid = player.getUniqueId();
            Scheduler.runSequentialAsync(() -> {

                Player asyncPlayer = Bukkit.getPlayer(uuid);
                if (asyncPlayer == null || !asyncPlayer.isOnline()) {return;}

                BTLoadoutMacro loadoutMacro = BTCacheManager.getBTLoadoutMacroFromCacheOrFile(finalMacroName);

                // A missing macro is rejected before any pending-deletion state is read or
                // written.
                if (!loadoutMacro.alreadyExists()) {
                    asyncPlayer.sendMessage(Messages.BrushTool_Macro_Not_Exist.getMessageMacroName(finalMacroName));
                    return;
                }

                // Example of the two-step flow: "delete foo" at 0 s stores a pending entry, and
                // "delete foo confirm" at 10 s deletes it. The same confirm at 16 s reports expiry
                // and clears the entry. A confirm for another name, or with no prior request, asks
                // for the initial request first.
                if (confirmation != null && confirmation.equalsIgnoreCase("Confirm")) {
                    PendingDeletion pending = PendingDeletion.pendingRequests.get(uuid);
                    if (pending != null && pending.macroName.equals(finalMacroName)) {
                        if (!pending.isExpired()) {
                            // If deletion fails, the pending entry stays, so the player can
                            // confirm again within the same window.
                            if (loadoutMacro.deleteBrushToolLoadoutMacro()) {
                                player.sendMessage(Messages.BrushTool_Macro_Deleted.getMessageMacroName(finalMacroName));
                                // Both the cached name and the cached macro object are dropped, so
                                // suggestions and later lookups no longer see it.
                                BTCacheManager.removeBTLoadoutMacroNameFromCache(finalMacroName);
                                BTCacheManager.removeBTLoadoutMacroFromCache(finalMacroName);
                                PendingDeletion.pendingRequests.remove(uuid);
                                coolDownsDeletes.placeCooldown(player);
                            } else {
                                player.sendMessage(Messages.BrushTool_Macro_Deletion_Failed.getMessageMacroName(finalMacroName));
                            }
                        } else {
                            player.sendMessage(Messages.BrushTool_Macro_Delete_Confirmation_Window_Expired.getMessageMacroName(finalMacroName));
                            PendingDeletion.pendingRequests.remove(uuid);
                        }
                    } else {player.sendMessage(Messages.BrushTool_Macro_Delete_Requesting_Initial_Request_Before_Confirmation.getMessageMacroName(finalMacroName));}
                } else {
                    player.sendMessage(Messages.BrushTool_Macro_Delete_Requesting_Confirmation.getMessageMacroName(finalMacroName));
                    // Put replaces any earlier pending request, so each player has at most one
                    // pending deletion, for the most recent name.
                    PendingDeletion.pendingRequests.put(uuid, new PendingDeletion(finalMacroName));
                }
            });
        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }

    @Command("brushmacro")
    @Command("bm")
    @Command("toolmacro")
    @Command("tm")
    @Permission("topherstools.bt.macro")
    private void help(final @NotNull Source sender) {
        if (sender.source() instanceof Player player) {
            UUID uuid = player.getUniqueId();
            // The two fixed UUIDs here get DKFirstMacro.DKInstantMacro instead of the help text.
            if (uuid.equals(UUID.fromString("00000000-0000-4000-8000-000000000001")) || uuid.equals(UUID.fromString("00000000-0000-4000-8000-000000000002"))) {
                DKFirstMacro.DKInstantMacro(player);
            } else {
                player.sendMessage(Messages.BrushTool_Macro_Help.getMessage());
            }
        } else {
            sender.source().sendMessage(Messages.Command_Reserved_For_Players.getMessage());
        }
    }

    @Suggestions("suggestedMacros")
    public @NotNull List<String> getSuggestedBrushToolMacros(final @NotNull CommandContext<Source> context, final @NotNull String input) {
        // The typed input and the context are not used; the full list of cached macro names is
        // returned.
        return BTCacheManager.getBTLoadoutMacroNamesInCache();
    }

    /**
     * Holds one player's unconfirmed deletion request: the sanitized macro name and its creation
     * time.
     */
    public static class PendingDeletion {
        /**
         * Keyed by player UUID and written from async tasks, which is why a concurrent map is
         * used.
         */
        public static final Map<UUID, PendingDeletion> pendingRequests = new ConcurrentHashMap<>();

        private final String macroName;
        /**
         * Creation time in milliseconds since the epoch, used to measure the confirmation window.
         */
        private final long timestamp;

        public PendingDeletion(@NotNull String macroName) {
            this.macroName = macroName;
            this.timestamp = System.currentTimeMillis();
        }

        public boolean isExpired() {
            // The request expires only when strictly more than 15000 ms have passed, so a confirm
            // at exactly 15000 ms still counts.
            return System.currentTimeMillis() - timestamp > 15000;
        } // 15 seconds
    }
}
