/*
 * Holds one saved brush-tool setup and replays it onto a Bukkit player. The setup is a material
 * name, an optional stored item, primary and secondary commands, and three modifier lists. The
 * constructor turns nulls into the N/A marker or empty lists. Each apply method first places or
 * keeps an item in the main hand, then runs bindingCommands, which sends the unbind, bind and
 * modify commands in a fixed order against whatever is held. getLoadoutPromptMessage renders the
 * setup as chat text whose click callbacks call applyTo or applyToWithCustomItem.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.tool.Tool;
import com.sk89q.worldedit.world.item.ItemType;

import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.config.Config;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments.BTBinding;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments.BTModifying;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.arguments.BTUnbinding;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util.BTModifier;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;

import java.time.Duration;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class BTLoadout {

    private static final String NA = "N/A"; //NOTE: if a config contains N/A, then it's not set in-game
    private final String material;
    private final String primaryCommand;
    private final String secondaryCommand;
    private final List<String> primaryModifiers;
    private final List<String> secondaryModifiers;
    private final List<String> globalModifiers;
    @Nullable
    private final ItemStack itemStack; //Custom BrushTool item, if one was stored

    public BTLoadout(
            @Nullable String material,
            @Nullable ItemStack itemStack,
            @Nullable String primaryCommand,
            @Nullable String secondaryCommand,
            @Nullable List<String> primaryModifiers,
            @Nullable List<String> secondaryModifiers,
            @Nullable List<String> globalModifiers) {
        // Nulls become N/A so every String field is non-null, which lets the getters promise
        // @NotNull and lets the checks compare with equals.
        this.material = Objects.requireNonNullElse(material, NA);
        // The item is cloned on the way in, and getCustomItem clones on the way out, so neither
        // reference can change the stored stack.
        this.itemStack = itemStack != null ? itemStack.clone() : null;
        this.primaryCommand = Objects.requireNonNullElse(primaryCommand, NA);
        this.secondaryCommand = Objects.requireNonNullElse(secondaryCommand, NA);
        // List.copyOf gives an unmodifiable snapshot and throws NullPointerException if the
        // incoming list holds a null element.
        this.primaryModifiers = primaryModifiers != null ? List.copyOf(primaryModifiers) : List.of();
        this.secondaryModifiers = secondaryModifiers != null ? List.copyOf(secondaryModifiers) : List.of();
        this.globalModifiers = globalModifiers != null ? List.copyOf(globalModifiers) : List.of();
    }

    @NotNull
    public String getMaterial() {
        return material;
    }

    @NotNull
    public String getPrimaryCommand() {
        return primaryCommand;
    }

    @NotNull
    public String getSecondaryCommand() {
        return secondaryCommand;
    }

    @NotNull
    public List<String> getModifiers(@NotNull BTModifier.Type modifierType) {
        // Returns the unmodifiable list built in the constructor, which is empty rather than null
        // when none was given.
        return switch (modifierType) {
            case PRIMARY -> primaryModifiers;
            case SECONDARY -> secondaryModifiers;
            case GLOBAL -> globalModifiers;
        };
    }

    /**
     * Material and the custom item are not checked, so a loadout that only names a material still
     * counts as empty; saveToFile in the macro class skips such loadouts.
     */
    public boolean isEmpty() {
        return NA.equals(primaryCommand)
                && NA.equals(secondaryCommand)
                && primaryModifiers.isEmpty()
                && secondaryModifiers.isEmpty()
                && globalModifiers.isEmpty();
    }

    public boolean hasCustomItem() {
        return itemStack != null;
    }

    @Nullable
    public ItemStack getCustomItem() {
        return itemStack != null ? itemStack.clone() : null;
    }

    /**
     * Does nothing for an unknown or offline UUID; otherwise the commands act on whatever the
     * player already holds, and no item is placed first.
     */
    public void applyTo(@NotNull UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        if (player == null) {
            return;
        }
        if (!player.isOnline()) {
            return;
        }
        bindingCommands(player);
    }

    public void applyToWithCustomItem(@NotNull UUID uuid, boolean addBackCurrentlyHeldItem) {
        // Without a stored item there is nothing to place, so this falls back to the plain apply.
        if (itemStack == null) { //do a check just in case
            applyTo(uuid);
            return;
        }
        Player player = Bukkit.getPlayer(uuid);
        if (player == null) {
            return;
        }
        if (!player.isOnline()) {
            return;
        }
        ItemStack existingHeldItem = player.getInventory().getItemInMainHand(); //This can be an Air Item instead of null
        // A clone goes into the hand so the stored item stays unchanged for later applies; the
        // binding commands then act on this new item.
        player.getInventory().setItemInMainHand(itemStack.clone());
        bindingCommands(player);
        // The old item was kept in a local before being overwritten; when asked, it goes back into
        // the inventory, but only if it was not air.
        if (addBackCurrentlyHeldItem) {
            if (!existingHeldItem.getType().isAir()) {
                // What does not fit in a full inventory is dropped at the player's feet, not lost.
                player.getInventory().addItem(existingHeldItem).values()
                        .forEach(leftover -> player.getWorld().dropItem(player.getLocation(), leftover));
            }
        }
    }

    /**
     * Returns false without touching the inventory when the material is N/A, or when there is no
     * stored item and Material.matchMaterial cannot resolve the name; true means an item was
     * placed and bound.
     */
    public boolean applyToSpecifiedSlot(@NotNull Player player, int slot) {
        if (NA.equals(material)) {
            return false;
        }
        // A stored item wins over the material name; the name is only used to build a plain
        // one-count stack.
        ItemStack localStack = itemStack != null ? itemStack.clone() : null;
        if (localStack == null) {
            Material localMaterial = Material.matchMaterial(material);
            if (localMaterial == null) {
                return false;
            }
            localStack = new ItemStack(localMaterial);
        }
        player.getInventory().setHeldItemSlot(0); //Change their inventory slot to the first just in case
        ItemStack retainedItem = player.getInventory().getItem(0); //This can be null
        player.getInventory().setItem(0, localStack); //Place the item that satisfies the BTLoadout
        bindingCommands(player); //Do the commands after, so it can detect the player's requirements
        // Slot 0 serves as a staging slot because the commands act on the held item. Example: for
        // slot 5, the bound item built in slot 0 moves to slot 5 and the earlier slot 0 item
        // returns; for slot 0 the bound item simply stays.
        if (slot != 0) { //Make it so it can be returned to its original inventory slot
            ItemStack movedItem = player.getInventory().getItem(0); //Now, retrieve the result of the BTLoadout
            player.getInventory().setItem(slot, movedItem); //Place the item into their desired inventory slot
            player.getInventory().setItem(0, retainedItem); //Restore the item they were holding
        }
        return true;
    }

    /**
     * Order matters: unbind first, then the primary command and its modifiers, then the secondary
     * command. Next the tool's context switches to its secondary, then the secondary modifiers
     * run, and the global ones run last; each step acts on the main-hand item.
     */
    private void bindingCommands(@NotNull Player player) {
        //apply commands, silencing FAWE's feedback if configured
        boolean silenceFAWEFeedback = Config.silenceFAWEFeedback;
        // The literal none goes to the unbinding processor before any binding below.
        BTUnbinding.processCommand(player, "none", silenceFAWEFeedback);
        if (!NA.equals(primaryCommand)) {
            BTBinding.processCommand(player, primaryCommand, silenceFAWEFeedback);
        }
        if (!primaryModifiers.isEmpty()) {
            primaryModifiers.forEach(modifier -> BTModifying.processCommand(player, modifier, silenceFAWEFeedback));
        }
        if (!NA.equals(secondaryCommand)) {
            BTBinding.processCommand(player, secondaryCommand, silenceFAWEFeedback);
        }
        // Runs even when the secondary command is N/A, so if the held item is a BrushTool, the
        // secondary modifiers below are applied after its context points at the secondary.
        setBindingContext(player, BTModifier.Type.SECONDARY);
        if (!secondaryModifiers.isEmpty()) {
            secondaryModifiers.forEach(modifier -> BTModifying.processCommand(player, modifier, silenceFAWEFeedback));
        }
        if (!globalModifiers.isEmpty()) {
            globalModifiers.forEach(modifier -> BTModifying.processCommand(player, modifier, silenceFAWEFeedback));
        }
    }

    /**
     * Looks up the tool bound to the held item's type in the player's WorldEdit session, since the
     * binding commands acted on the held item, whatever the stored material. It does nothing when
     * the tool is not a BrushTool.
     */
    private void setBindingContext(@NotNull Player player, @NotNull BTModifier.Type bindingContextType) {
        Material identifiedMaterial = player.getInventory().getItemInMainHand().getType();
        com.sk89q.worldedit.entity.Player worldEditPlayer = BukkitAdapter.adapt(player);
        LocalSession localSession = WorldEdit.getInstance().getSessionManager().get(worldEditPlayer);
        ItemType worldEditItemType = BukkitAdapter.asItemType(identifiedMaterial);
        // When no WorldEdit item type comes back for the material, no context is set.
        if (worldEditItemType == null) {
            return;
        }
        Tool tool = localSession.getTool(worldEditItemType.getDefaultState(), worldEditPlayer);
        // Only PRIMARY and SECONDARY change the context; GLOBAL falls through both branches.
        if (tool instanceof BrushTool brushTool) {
            if (bindingContextType == BTModifier.Type.PRIMARY) {
                brushTool.setContext(brushTool.getPrimary());
            } else if (bindingContextType == BTModifier.Type.SECONDARY) {
                brushTool.setContext(brushTool.getSecondary());
            }
        }
    }

    @NotNull
    public Component getLoadoutPromptMessage() {
        // An empty loadout yields only a warning, with no click options.
        if (isEmpty()) {
            return Messages.Warning_BrushTool_Is_Empty.getMessage();
        }

        // Sections are built in legacy ampersand colour codes and parsed once below; each section
        // ends in a newline so the prompt text starts on its own line.
        StringBuilder commandListBuilder = new StringBuilder();

        if (!NA.equals(primaryCommand)) {
            commandListBuilder.append("&8[&aPRIMARY&8] &e").append(primaryCommand).append("\n");
        }
        if (!primaryModifiers.isEmpty()) {
            commandListBuilder.append("&8[&aPRIMARY MODIFIERS&8] &e");
            AppendCommaSeparatedList(commandListBuilder, primaryModifiers);
        }
        if (!NA.equals(secondaryCommand)) {
            commandListBuilder.append("&8[&bSECONDARY&8] &e").append(secondaryCommand).append("\n");
        }
        if (!secondaryModifiers.isEmpty()) {
            commandListBuilder.append("&8[&bSECONDARY MODIFIERS&8] &e");
            AppendCommaSeparatedList(commandListBuilder, secondaryModifiers);
        }
        if (!globalModifiers.isEmpty()) {
            commandListBuilder.append("&8[&6GLOBAL MODIFIERS&8] &e");
            AppendCommaSeparatedList(commandListBuilder, globalModifiers);
        }
        TextComponent commandListComponent = LegacyComponentSerializer
                .legacyAmpersand()
                .deserialize(commandListBuilder.toString());
        TextComponent pleaseComponent = LegacyComponentSerializer
                .legacyAmpersand()
                .deserialize("&7Please ");
        Component clickHereComponent = LegacyComponentSerializer
                .legacyAmpersand()
                .deserialize("&8[&aClick Here&8] ")
                .clickEvent(ClickEvent.callback(audience -> {
                    if (audience instanceof Player player) {
                        applyTo(player.getUniqueId());
                        player.sendMessage(Messages.BrushTool_Applied.getMessage());
                    }
                }, options -> options.uses(3).lifetime(Duration.ofMinutes(3))));
        TextComponent toApplyComponent = LegacyComponentSerializer
                .legacyAmpersand()
                .deserialize("&7to apply to your currently held item. &c(Expires in 3m, 3 uses)");
        // The second option is only offered when an item was stored, since applyToWithCustomItem
        // needs one to place.
        if (hasCustomItem()) { //ORIGINAL OPTION
            TextComponent customItemOrComponent = LegacyComponentSerializer
                    .legacyAmpersand()
                    .deserialize("\n&7OR ");
            Component customItemClickHereComponent = LegacyComponentSerializer
                    .legacyAmpersand()
                    .deserialize("&8[&aClick Here&8] ")
                    .clickEvent(ClickEvent.callback(audience -> {
                        if (audience instanceof Player player) {
                            // Passing true puts the item the player was holding back into their
                            // inventory after the copy replaces it.
                            applyToWithCustomItem(player.getUniqueId(), true);
                            player.sendMessage(Messages.BrushTool_Applied.getMessage());
                        }
                    }, options -> options.uses(3).lifetime(Duration.ofMinutes(3))));
            TextComponent customItemToApplyComponent = LegacyComponentSerializer
                    .legacyAmpersand()
                    .deserialize("&7to apply to a copy of the &6Original Item&7. &c(Expires in 3m, 3 uses)");
            // Adventure components are immutable, so append returns a new component that has to be
            // reassigned.
            toApplyComponent = toApplyComponent
                    .append(customItemOrComponent)
                    .append(customItemClickHereComponent)
                    .append(customItemToApplyComponent);
        }
        // Chat order is the command list, then Please, the first click option and its text, then
        // any custom item option.
        return commandListComponent
                .append(pleaseComponent)
                .append(clickHereComponent)
                .append(toApplyComponent);
    }

    /**
     * Joins the items with a grey comma and yellow next item, then ends with a grey full stop and
     * newline. Example: a, b, c gives a&7, &eb&7, &ec&7. followed by a newline. An empty list
     * appends nothing.
     */
    public static void AppendCommaSeparatedList(@NotNull StringBuilder commandListBuilder, @NotNull List<String> modifiers) {
        for (int i = 0; i < modifiers.size(); i++) {
            if (i == modifiers.size() - 1) {
                commandListBuilder.append(modifiers.get(i)).append("&7.\n");
                break;
            }
            commandListBuilder.append(modifiers.get(i)).append("&7, &e");
        }
    }

}
