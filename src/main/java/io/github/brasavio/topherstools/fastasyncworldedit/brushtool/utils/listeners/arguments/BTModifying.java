package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.command.tool.Tool;
import com.sk89q.worldedit.world.item.ItemType;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.silencefeedback.FeedbackSilentPlayerWrapper;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTCommandLogic;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifier;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifierComparator;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Runs a modifying command and saves it as a primary, secondary or global modifier when the held
 * tool actually changed.
 */
public class BTModifying {

    /**
     * Analyzes and processes the command, and binds the player's data to save the modifier.
     *
     * @param player              the player executing the command
     * @param command             The command string that the player entered
     * @param silenceFAWEFeedback boolean value to choose whether the FAWE feedback should be silenced
     *                            for the duration of the commands creation
     */
    public static void processCommand(@NotNull Player player, @NotNull String command, boolean silenceFAWEFeedback) {
        ItemStack itemInHand = player.getInventory().getItemInMainHand();
        ItemType worldEditItemType = BukkitAdapter.asItemType(itemInHand.getType());
        com.sk89q.worldedit.entity.Player weActor = BukkitAdapter.adapt(player);

        /*
         * We are allowing the player to bind commands to non-tool items.
         * Obviously we can't modify them.
         * We can still perform the command though!
         */
        if (worldEditItemType == null) {
            BTCommandLogic.performCommandOnCurrentThread(weActor, command);
            return;
        }

        final LocalSession worldEditSession = WorldEdit.getInstance().getSessionManager().get(weActor);
        final BaseItem worldEditBaseItem = worldEditItemType.getDefaultState();

        /*
        We use the tool for a couple of different reasons to start off.
        We need to analyze the tool that is currently bound to the object for specific modifiers.
        (e.g have arrow or liquid flags been modified)
         */
        final Tool previousTool = worldEditSession.getTool(worldEditBaseItem, weActor);

        /*
        Don't modify a tool that doesn't even exist.
         */
        if (previousTool == null) {
            // With no tool bound the command still runs, but nothing is saved, since there is
            // nothing to modify.
            BTCommandLogic.performCommandOnCurrentThread(weActor, command);
            return;
        }

        /*
        Creates a silent actor if the silenceFAWEFeedback is true, otherwise uses the default actor
         */
        weActor = silenceFAWEFeedback ? new FeedbackSilentPlayerWrapper(weActor) : weActor;

        // The modifier is parsed and the comparator built from the tool before the command runs,
        // so they capture the state before the change.
        final BTModifier modifier = BTCommandLogic.getStandardizedModifier(command);
        /*
        Creates a modifier checker to determine if the tool was actually modified.
        We *do* pick up cases where player already has the "glass" flag and modifier is "glass"
        Oh well... going to ignore this for the sake of changing our modifier to the latest used.
         */
        final BTModifierComparator modifierChecker = new BTModifierComparator(previousTool, modifier);

        /*
         * We are now updating the loadout with the new tool.
         * If the previous command was not valid, the new tool will not be added to {@link LocalSession}.
         * If the previous command was valid, it will override the previous brush.
         *
         * We will update our Brush Tool modifiers (AKA our loadout) via the following method:
         * "A modifier method" in {@link LocalSession} has been called by the previous command.
         * A modification of the tool occurred. (which should definitely have been caught by our boolean flag)
         *
         */
        BTCommandLogic.performCommandOnCurrentThread(weActor, command);

        /*
         Case where modifier was invalid (or not a modifying command)
          */
        if (modifier == null) {
            // The command has already been performed, so an unrecognised modifier skips only the
            // saving step.
            return;
        }

        /*
         * After updating the loadout, we can now identify if we need to update (or save) the players Modifier loadout.
         * If the previous command was valid (and binding)...
         *  (A binding will override all previous secondary and modifiers. Including those unrelated to this operation)
         * This is due to the fact that we are modifying the existing tool (which has already been updated in the player's loadout).
         */
        final LocalSession refreshWorldEditSession = WorldEdit.getInstance().getSessionManager().get(weActor);
        final Tool newTool = refreshWorldEditSession.getTool(worldEditBaseItem, weActor);
        /*
         * At this point we have taken in the command, analyzed it, ran it through WorldEdit,
         *  stored it in our player's specific brush/materialLoadout, analyzed it to compare WE changes to the current (aka new) tool,
         *  and now we can update our player's ModifierLoadout
         */
        if (newTool == null) {
            // If the command left no tool on the item, no modifier is recorded.
            return;
        }
        // The slot comes from the tool after the command, so a secondary modifier is filed under
        // the secondary slot.
        final boolean isPrimary = BTCommandLogic.getModifyingContext(newTool) == BTModifier.Type.PRIMARY;
        final UUID uuid = player.getUniqueId();
        final String materialName = itemInHand.getType().name();
        // Global modifiers are stored as GLOBAL whatever the slot; all others follow the tool's
        // current context.
        final BTModifier.Type modifierType = !modifier.isGlobalModifier() ? (isPrimary ? BTModifier.Type.PRIMARY : BTModifier.Type.SECONDARY) : BTModifier.Type.GLOBAL;

        /*
        When we check if the tool was modified vs the command,
        we fail to see if there was existing flags that were modified vs a command that was ran multiple times...
        So we will recieve no modification.
        We will *not* update the modifier loadout!
         */
        if (modifierChecker.checkIfModified(newTool)) {
            // Saved off the main thread; repeating a modifier already present gives no change, so
            // it is not saved again.
            Scheduler.runSequentialAsync(() ->
                    BTCacheManager.getBTSQLExecutor().getBTSQLRequests().saveBrushToolModifier(uuid, materialName, modifier, command, modifierType));
        }

    }

}
