/*
 * Sits between callers and BTSQLExecutor and mostly forwards. It adds two pieces of logic:
 * choosing the primary or secondary slot for a command, and a read-modify-write of modifier lists
 * in which each entry is stored as its BTModifier name, the split delimiter, then the command.
 * Reads through getAllBrushToolModifiers strip that prefix again. BTSQLExecutor constructs this
 * object with itself, and the two call into each other.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.sql;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTCommandLogic;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifier;

import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class BTSQLRequests {
    private final BTSQLExecutor btsqlExecutor;

    public BTSQLRequests(final @NotNull BTSQLExecutor btsqlExecutor) {
        this.btsqlExecutor = btsqlExecutor;
    }

    public void updatePlayerName(final @NotNull UUID playerUUID, final @NotNull String playerName) {
        btsqlExecutor.updateUsername(playerUUID, playerName);
    }
    public void removeSecondaryBrushToolCommand(final @NotNull UUID playerUUID, final @NotNull String materialName) {
        btsqlExecutor.removeSecondaryCommand(playerUUID, materialName);
    }

    /**
     * BTCommandLogic.isCommandSecondaryBinding decides from the command text which column the save
     * targets.
     */
    public void saveBrushToolCommandSelfIdentifyOrdinal(final @NotNull UUID playerUUID, final @NotNull ItemStack itemStack, final @NotNull String brushToolCommand) {
        if (BTCommandLogic.isCommandSecondaryBinding(brushToolCommand)) {
            btsqlExecutor.updateSecondaryCommand(playerUUID, itemStack, brushToolCommand);
        } else {
            btsqlExecutor.updatePrimaryCommand(playerUUID, itemStack,brushToolCommand);
        }
    }

    public void deleteBrushTool(final @NotNull UUID playerUUID, final @NotNull String materialName) {
        btsqlExecutor.deleteBrushToolLoadout(playerUUID, materialName);
    }

    /**
     * Reads the stored raw list, drops the existing entry for this modifier, appends the new one
     * and writes the whole list back. This leaves at most one entry per modifier name, and a
     * replaced entry moves to the end of the list.
     */
    public void saveBrushToolModifier(final @NotNull UUID playerUUID, final @NotNull String materialName, final @NotNull BTModifier btModifier, final @NotNull String brushToolModifierCommand, final @NotNull BTModifier.Type modifierType) {
        var rawModifiers = getAllBrushToolModifiersRaw(playerUUID, materialName, modifierType);

        String prefix = btModifier.name() + BTModifier.MODIFIER_SPLIT_DELIMITER;
        // Matching on the name plus the delimiter, rather than the name alone, keeps the entries
        // of a modifier whose name merely begins with this one's name.
        rawModifiers.removeIf(modifier -> modifier.startsWith(prefix));

        rawModifiers.add(prefix + brushToolModifierCommand);

        btsqlExecutor.updateModifierCommands(playerUUID, materialName, rawModifiers, modifierType);
    }

    public void deleteAllBrushToolModifiers(@NotNull final UUID playerUUID,@NotNull final String materialName,@NotNull final BTModifier.Type modifierType) {
        btsqlExecutor.removeModifierCommands(playerUUID, materialName, modifierType);
    }

    /**
     * Callers get the commands without the name-and-delimiter prefixes that the raw list stores.
     */
    public @NotNull List<String> getAllBrushToolModifiers(final @NotNull UUID playerUUID, final @NotNull String materialName, final @NotNull BTModifier.Type modifierType) {
        return BTModifier.removePrefixesInBTModifiers(getAllBrushToolModifiersRaw(playerUUID, materialName, modifierType));
    }

    private @NotNull List<String> getAllBrushToolModifiersRaw(final @NotNull UUID playerUUID, final @NotNull  String materialName, final @NotNull BTModifier.Type modifierType) {
        return btsqlExecutor.getModifiersRaw(playerUUID, materialName, modifierType);
    }
}
