package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.command.tool.Tool;
import com.sk89q.worldedit.world.item.ItemType;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTLoadout;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.silencefeedback.FeedbackSilentPlayerWrapper;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTCommandLogic;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifier;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Runs a binding command through WorldEdit, then persists it only when the tool on the held item
 * actually changed.
 */
public class BTBinding {

    /**
     * Handles command events and translates the the command into usable parameters.
     * Binds a command to the specified in-hand material.
     * Saves the data to the SQL database via the {@link BTCacheManager} SQL executor.
     * @param player the player calling the command
     * @param command The command string that the player entered
     * @param silenceFAWEFeedback boolean value to choose whether the FAWE feedback should be silenced
     *  for the duration of the commands creation
     */
    public static void processCommand(@NotNull Player player, @NotNull String command, boolean silenceFAWEFeedback) {
        ItemStack minecraftItemInHand = player.getInventory().getItemInMainHand();
        ItemType worldEditItemInHand = BukkitAdapter.asItemType(minecraftItemInHand.getType());

        com.sk89q.worldedit.entity.Player weActor = BukkitAdapter.adapt(player);

        /*
        We are allowing the player to bind commands to non-tool items, but we aren't going to save them.
         */
        if (worldEditItemInHand == null) {
            // The command still runs for items WorldEdit cannot map, but nothing is stored or
            // cached for them.
            BTCommandLogic.performCommandOnCurrentThread(weActor, command);
            return;
        }

        /*Creates a silent actor if the silenceFAWEFeedback is true, otherwise uses the default actor*/
        weActor = silenceFAWEFeedback ? new FeedbackSilentPlayerWrapper(weActor) : weActor;

        final LocalSession worldEditSession = WorldEdit.getInstance().getSessionManager().get(weActor);
        final BaseItem worldEditBaseItemInHand = worldEditItemInHand.getDefaultState();

        /*
        We would like to determine if the command being bound was successful.
        We must compare if the tool that was previously bound to the held material is different than the tool that is now bound.
        We must compare incase we are calling a modifying command instead of a binding command.
         */
        final Tool previousTool = worldEditSession.getTool(worldEditBaseItemInHand, weActor);
        final boolean hadPreviousTool = previousTool != null;
        // An empty string stands for "no tool", so a missing tool compares like a tool with empty
        // text.
        final String previousToolString = hadPreviousTool ? previousTool.toString() : "";

        /*
        We are now adding the new command to the loadout.
        If the previous command was not valid, the new tool will not be added to {@link LocalSession}.
        If the previous command was valid, it will override the previous brush but is not re-cached.
         */
        BTCommandLogic.performCommandOnCurrentThread(weActor, command);

        // The session is fetched again after the command so the tool lookup sees what the command
        // just bound.
        final LocalSession refreshWorldEditSession  = WorldEdit.getInstance().getSessionManager().get(weActor);
        final Tool newTool = refreshWorldEditSession.getTool(worldEditBaseItemInHand, weActor);
        final String newToolString = (newTool != null) ? newTool.toString() : "";

       /*
       Holds a boolean flag representing if the command was successfully performed and bound to the held material...
       */
        boolean wasBindingSuccessful = BTCommandLogic.isBindingSuccessful(hadPreviousTool, newToolString, previousToolString);
        boolean isPrimaryBinding = BTCommandLogic.isCommandPrimaryBinding(command);
        boolean isSecondaryBinding = BTCommandLogic.isCommandSecondaryBinding(command);
        final UUID uuid = player.getUniqueId();
        final String material = minecraftItemInHand.getType().name();

        //Clears a bugged state (if the player already had a bound commands and attempted to implement a secondary command slot that was invalid for worldedit tool)...
        if (hadPreviousTool && isSecondaryBinding && newToolString.isEmpty()) {
            // The database read, messages and delete run off the main thread; the cache entry is
            // removed right away, before that task finishes.
            Scheduler.runSequentialAsync(() -> {
                BTLoadout oldLoadout = BTCacheManager.getBTSQLExecutor().getBrushToolLoadout(uuid, material);
                if (oldLoadout != null && !oldLoadout.isEmpty()) {
                    player.sendMessage(oldLoadout.getLoadoutPromptMessage());
                    player.sendMessage(Messages.getBuggedStateSecondaryBrushInvalidMessage());
                }
                BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteBrushTool(uuid, material);
            });

            BTCacheManager.removeUUIDMaterialBindFromCache(uuid, material);
            return;
        }

        /*
        Remove secondary command if command binding happened to not be secondary or primary.
         */
        if (!isPrimaryBinding && !isSecondaryBinding && wasBindingSuccessful) {
            // The material is read from the hand again here rather than from the material variable
            // taken earlier.
            BTCacheManager.getBTSQLExecutor().getBTSQLRequests().removeSecondaryBrushToolCommand(uuid, player.getInventory().getItemInMainHand().getType().name());
        }

        /*
         The binding was successful, so we can remove all previous data, and cache/save the new binding...
          */
        if (wasBindingSuccessful) {

            /*
            Order does matter here...
            If we aren't a primary or secondary modifier, we can assume that this command binding will be the equipped tool.
            This indicates that all modifiers of the previous materials tool will have changed,
             or that there is a new tool in-place of the earlier tool...
             */
            if (!isPrimaryBinding && !isSecondaryBinding) {
                // A full binding replaces the tool, so every modifier type stored for this
                // material is cleared before the new command is saved.
                BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteAllBrushToolModifiers(uuid, material, BTModifier.Type.PRIMARY);
                BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteAllBrushToolModifiers(uuid, material, BTModifier.Type.SECONDARY);
                BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteAllBrushToolModifiers(uuid, material, BTModifier.Type.GLOBAL);
            } else {
                // A primary or secondary binding clears only its own slot's modifiers plus global
                // ones; the other slot's modifiers are kept.
                BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteAllBrushToolModifiers(uuid, material, ((isPrimaryBinding) ? BTModifier.Type.PRIMARY : BTModifier.Type.SECONDARY));
                BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteAllBrushToolModifiers(uuid, material, BTModifier.Type.GLOBAL);
            }

            BTCacheManager.getBTSQLExecutor().getBTSQLRequests().saveBrushToolCommandSelfIdentifyOrdinal(uuid, minecraftItemInHand, command);

            // The cache entry is added only after the database writes have been issued, and only
            // when the binding succeeded.
            BTCacheManager.addUUIDMaterialBindToCache(uuid, material);
        }
    }

}
