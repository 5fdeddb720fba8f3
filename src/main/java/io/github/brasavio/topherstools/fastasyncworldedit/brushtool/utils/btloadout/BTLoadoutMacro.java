/*
 * Manages a named set of brush loadouts keyed by inventory slots 0 to 35, stored in a YAML file
 * under FAWE-BT-Utils/Macros. saveToFile snapshots the player's item types on the calling thread.
 * It then asynchronously looks up each type's loadout through BTCacheManager.getBTSQLExecutor()
 * and writes the non-empty ones under Slot sections. loadFromFile reads those sections back into
 * the in-memory map, and applyTo uses that map to clear the slots and apply each loadout into its
 * slot.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout;

import io.github.brasavio.topherstools.data.management.yml.YMLManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btmacro.dkmacros.DKFirstMacro;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTCommandLogic;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifier;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.globalutils.Utils;
import io.github.brasavio.topherstools.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class BTLoadoutMacro {

    private final YMLManager yml;
    /**
     * Filled only by loadFromFile; saveToFile writes the file but does not update this map.
     */
    private final Map<Integer, BTLoadout> btLoadoutMap;//Key is the inventory slot
    private final String macroName;
    /**
     * Set true by loadFromFile and false by saveToFile, so callers can tell whether the map may
     * differ from the file.
     */
    private boolean loadedFromFile = false;

    public BTLoadoutMacro(@NotNull String fileName) {
        btLoadoutMap = new HashMap<>();
        yml = new YMLManager("FAWE-BT-Utils/Macros", fileName, false);
        macroName = fileName;
    }

    public boolean alreadyExists() {
        return yml.fileExists();
    }

    public void saveToFile(@NotNull Player player) {
        // The inventory is read here, before the async task, and only slot-to-material-name pairs
        // are passed on to it.
        Map<Integer, String> capturedItems = new HashMap<>();
        // Slots 0 to 35 are the hotbar and main storage of a player inventory; armour and off-hand
        // slots are not included.
        for (int i = 0; i <= 35; i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item == null || item.getType().isAir()) {
                continue;
            }
            capturedItems.put(i, item.getType().name());
        }
        UUID uuid = player.getUniqueId();
        Scheduler.runSequentialAsync(() -> {
            yml.setup();
            // Clearing the whole Slot section first drops entries for slots that no longer hold a
            // loadout, so the file reflects only this save.
            yml.getConfig().set("Slot", null);
            for (Map.Entry<Integer, String> entry : capturedItems.entrySet()) {
                BTLoadout loadout = BTCacheManager
                        .getBTSQLExecutor()
                        .getBrushToolLoadout(uuid, entry.getValue());
                // Items with no stored loadout, or an empty one, are left out of the file.
                if (loadout == null || loadout.isEmpty()) {
                    continue;
                }
                saveLoadout(entry.getKey(), loadout);
            }
            yml.saveConfig();
        });
        // Set right after scheduling, so the map counts as out of date and a later load must read
        // the file again.
        loadedFromFile = false;
    }

    public void loadFromFile() {
        yml.setup();
        // Cleared first so slots removed from the file do not survive from a previous load.
        btLoadoutMap.clear();
        for (int i = 0; i <= 35; i++) {
            String material = yml.getConfig().getString("Slot." + i + ".Material");
            // A slot counts as present only when its Material key exists.
            if (material == null) {
                continue;
            }
            btLoadoutMap.put(i, getLoadout(i));
        }
        loadedFromFile = true;
    }

    public boolean alreadyLoadedFromFile() {
        return loadedFromFile;
    }

    public boolean isBrushToolLoadoutEmpty() {
        return btLoadoutMap.isEmpty();
    }

    public boolean deleteBrushToolLoadoutMacro() {
        return yml.deleteFile();
    }

    public void applyTo(UUID playerUUID) {
        Player player = Bukkit.getPlayer(playerUUID);
        if (player == null) {
            return;
        }
        if (!player.isOnline()) {
            return;
        }
        if (btLoadoutMap.isEmpty()) {
            player.sendMessage(Messages.Warning_BrushTool_Macro_Is_Empty.getMessageMacroName(macroName));
            return;
        }
        // Utils.clearInventorySlots gets the range 0 to 35, the same range the macro saves and
        // loads.
        Utils.clearInventorySlots(player, 0, 35);
        List<Integer> failures = new ArrayList<>();
        for (Map.Entry<Integer, BTLoadout> entry : btLoadoutMap.entrySet()) {
            // A false result, from an N/A or unresolvable material, records the slot number for
            // the failure message.
            if (!entry.getValue().applyToSpecifiedSlot(player, entry.getKey())) {
                failures.add(entry.getKey());
            }
        }
        if (failures.isEmpty()) {
            player.sendMessage(Messages.BrushTool_Macro_Applied.getMessageMacroName(macroName));
        } else {
            // Example: failures in slots 3 and 7 give 3&7, &e7&7. with the count 2 passed
            // alongside.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < failures.size(); i++) {
                stringBuilder.append(failures.get(i));
                if (i < failures.size() - 1) {
                    stringBuilder.append("&7, &e");
                } else {
                    stringBuilder.append("&7.");
                }
            }
            player.sendMessage(Messages.BrushTool_Macro_Applied_With_Failures_Missing_Material
                    .getMessageMacroNameFailuresInventorySlots(macroName, failures.size(), stringBuilder.toString()));
        }
        // The global mask warning is sent whether or not any slot failed.
        if (DKFirstMacro.hasGlobalMask(player)) {
            player.sendMessage(Messages.Warning_GMask_Is_Enabled.getMessage());
        }
    }

    private void saveLoadout(int inventorySlot, @NotNull BTLoadout loadout) {
        String path = "Slot." + inventorySlot + ".";
        FileConfiguration config = yml.getConfig();
        config.set(path + "Material", loadout.getMaterial());
        // getCustomItem returns a clone or null; setting null removes the Item key from this
        // section.
        config.set(path + "Item", loadout.getCustomItem());
        config.set(path + "Primary-Command", loadout.getPrimaryCommand());
        config.set(path + "Secondary-Command", loadout.getSecondaryCommand());
        saveBrushToolModifiers(inventorySlot, loadout.getModifiers(BTModifier.Type.PRIMARY), BTModifier.Type.PRIMARY);
        saveBrushToolModifiers(inventorySlot, loadout.getModifiers(BTModifier.Type.SECONDARY), BTModifier.Type.SECONDARY);
        saveBrushToolModifiers(inventorySlot, loadout.getModifiers(BTModifier.Type.GLOBAL), BTModifier.Type.GLOBAL);
    }

    private void saveBrushToolModifiers(
            int inventorySlot,
            @NotNull List<String> brushToolModifiers,
            @NotNull BTModifier.Type modifierType) {
        // An empty list writes no key, so getStringList later reads it back as an empty list.
        if (brushToolModifiers.isEmpty()) {
            return;
        }
        List<String> brushToolModifiersProper = new ArrayList<>();
        for (String modifierRaw : brushToolModifiers) {
            // Modifiers that BTCommandLogic.getStandardizedModifier cannot match are dropped from
            // the file.
            BTModifier modifier = BTCommandLogic.getStandardizedModifier(modifierRaw);
            if (modifier == null) {
                continue;
            }
            // Each entry stores the modifier's enum name, the delimiter and the raw text;
            // getLoadout strips this prefix again with removePrefixesInBTModifiers.
            brushToolModifiersProper.add(modifier.name() + BTModifier.MODIFIER_SPLIT_DELIMITER + modifierRaw);
        }
        String path = "Slot." + inventorySlot + ".";
        switch (modifierType) {
            case GLOBAL -> yml.getConfig().set(path + "Global-Modifiers", brushToolModifiersProper);
            case PRIMARY -> yml.getConfig().set(path + "Primary-Modifiers", brushToolModifiersProper);
            case SECONDARY -> yml.getConfig().set(path + "Secondary-Modifiers", brushToolModifiersProper);
        }
    }

    /**
     * Rebuilds a loadout from one Slot section: missing strings arrive as null and become N/A in
     * the BTLoadout constructor, and missing lists read as empty.
     */
    @NotNull
    private BTLoadout getLoadout(int inventorySlot) {
        FileConfiguration config = yml.getConfig();
        String path = "Slot." + inventorySlot + ".";
        return new BTLoadout(
                config.getString(path + "Material"),
                config.getItemStack(path + "Item"),
                config.getString(path + "Primary-Command"),
                config.getString(path + "Secondary-Command"),
                BTModifier.removePrefixesInBTModifiers(config.getStringList(path + "Primary-Modifiers")),
                BTModifier.removePrefixesInBTModifiers(config.getStringList(path + "Secondary-Modifiers")),
                BTModifier.removePrefixesInBTModifiers(config.getStringList(path + "Global-Modifiers"))
        );
    }

}
