/*
 * Holds the plugin's chat texts as legacy strings with '&' color codes and %name% placeholders,
 * and converts them into Adventure text components when asked. Each getter replaces only its own
 * placeholders, by plain string replacement on the stored text, and then passes the result through
 * the ampersand legacy serializer. Two static builders assemble multi-part components that carry
 * click and hover events. The stored strings never change, so every call builds a fresh component.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * The placeholders in use are %playerName%, %material%, %macroName%, %integer% and
 * %inventorySlots%. A caller must pick the getter that matches the constant, because any
 * placeholder it does not replace stays in the text as typed; for example, getMessage() on
 * BrushTool_Macro_Saved shows "%macroName%".
 */
public enum Messages {
    BrushTool_Not_Bound_Self("&7There is &cno brush/tool &7currently bound to &cthis item&7."),
    BrushTool_Not_Bound_Specified_Player("&7There is &cno brush/tool &7currently bound to &d%playerName%&7's held item."),
    BrushTool_Not_Bound_Specified_Player_Specified_Material("&7There is &cno brush/tool &7currently bound to &d%playerName%&7's &b%material%&7."),
    BrushTool_Info_Below_Self("\n&7Your currently held &6brush/tool &7info is below:\n"),
    BrushTool_Info_Below_Specified_Player("\n&d%playerName%&7's currently held &6brush/tool &7info is below:\n"),
    BrushTool_Info_Below_Specified_Player_Specified_Material("\n&d%playerName%&7's &b%material% &6brush/tool &7info is below:\n"),
    BrushTool_Applied("\n&7Your &6brush/tool &7has been &aapplied&7."),
    BrushTool_Info_Inquiry_Player_Offline_Requesting_Specify_Material("&7That player is &coffline&7. Please add an &aitem name/material &7as a third argument."),
    BrushTool_Macro_Issued_DKInstant("\n&7Your &6brush/tool &7macro has been &aissued&7, P.S. &aI looove you &c<3&7.\n"),
    Warning_GMask_Is_Enabled("&8[&cWARNING&8] &7You currently have a &eGMask &7enabled."),
    Warning_BrushTool_Is_Empty("&8[&cWARNING&8] &7This &6brush/tool&7's details are &cempty&7."),
    BrushTool_Shared_With_Everyone("\n&7This &6brush/tool &7has been shared with &aeveryone online&7.\n"),
    BrushTool_Shared_From_Specified_Player("&7This &6brush/tool &7has been shared with you by &d%playerName%&7."),
    BrushTools_Not_On_File("&7You have &cno brushes/tools &7saved on file."),
    Warning_Unable_To_Apply_BrushTools_From_File("&8[&cWARNING&8] &cUnable to apply brushes/tools from file."),
    /**
     * Counts in this and later messages, such as 36, 48 characters and 15 seconds, are only text;
     * this enum enforces none of them.
     */
    BrushTools_ReApplied("&7Your prior &6brushes/tools &7have been &are-applied&7, (&eUp to 36&7)."),
    /**
     * The lone '&' before a space is not a valid code, so the serializer keeps it as a literal
     * ampersand.
     */
    BrushTools_Cleared("&7All of your &6brushes/tools &7have been &ccleared &7from the file, & &cunbound&7 in FAWE."),
    BrushTool_Max_Length("&7The max length for a &6brush/tool &7macro &ename &7is &e48 characters&7."),
    BrushTool_Macro_Saved("&7Your &6brush/tool &7macro has been &asaved &7as &b%macroName%&7."),
    BrushTool_Macro_Already_Exists_Requesting_Override("&7Macro &b%macroName% &7already &cexists&7. Add &e-o &7to &eoverride &7it."),
    BrushTool_Macro_Not_Exist("&7Macro &b%macroName% &7does &cnot exist&7."),
    Warning_BrushTool_Macro_Is_Empty("&8[&cWARNING&8] &7Macro &b%macroName% &7is &cempty&7."),
    BrushTool_Macro_Applied("&7Your &6brush/tool &7macro &b%macroName% &7has been &aapplied&7."),
    BrushTool_Macro_Applied_With_Failures_Missing_Material("&7Your &6brush/tool &7macro &b%macroName% &7has been &aapplied&7, with &c%integer% failures &7at inventory slot(s) &e%inventorySlots%"),
    BrushTool_Macro_Deleted("&7The &6brush/tool &7macro &b%macroName% &7has been &cdeleted&7."),
    BrushTool_Macro_Deletion_Failed("&7Deletion of macro &b%macroName% &7has &cfailed&7. Please contact an admin."),
    BrushTool_Macro_Delete_Requesting_Confirmation("&7Deletion request for macro &b%macroName% &7received. Add &econfirm &7to the end of your command, within &c15 seconds &7to finalize."),
    BrushTool_Macro_Delete_Requesting_Initial_Request_Before_Confirmation("&7Deletion request for macro &b%macroName% &cnot &7received. Input &cwithout &econfirm &7first."),
    BrushTool_Macro_Delete_Confirmation_Window_Expired("&7Deletion request &econfirmation &7for macro &b%macroName% &7has &cexpired&7. Please try again."),
    BrushTool_Macro_Help("&7Please specify an action: &esave&7, &eload&7, or &edelete&7."),
    Config_Reloaded("&eThe FAWEBTUtils Config has been reloaded."),
    Command_Reserved_For_Players("&cThis command is reserved for players.");

    private final String message;

    Messages(@NotNull final String message) {
        this.message = message;
    }

    @NotNull
    private static TextComponent colorCode(@NotNull final String message) {
        // legacyAmpersand treats '&' as the code prefix, so "&7" starts gray text and "&c" starts
        // red text.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(message);
    }

    @NotNull
    public static Component recommendedBrushToolMacroGMaskMessage() {
        // Each appended child carries its own click event, so only the two command lines run a
        // command when clicked. The shown labels are display text only; the runCommand strings
        // hold the block ids that are actually sent.
        return LegacyComponentSerializer.legacyAmpersand().deserialize("&7You may want to utilize either option below:\n")
                .append(
                        LegacyComponentSerializer.legacyAmpersand().deserialize("&e/gmask GrassBlock & GreenConcretePowder &8[&aClick Here&8]\n"
                                )
                                .clickEvent(
                                        ClickEvent.runCommand(
                                                "/gmask grass_block,green_concrete_powder"
                                        )
                                )
                )
                .append(
                        LegacyComponentSerializer.legacyAmpersand().deserialize("&2OR\n")
                )
                .append(
                        LegacyComponentSerializer.legacyAmpersand().deserialize("&e/gmask GrassBlock &8[&aClick Here&8]"
                                )
                                .clickEvent(
                                        ClickEvent.runCommand(
                                                "/gmask grass_block"
                                        )
                                )
                );
    }

    @NotNull
    public static Component getBuggedStateSecondaryBrushInvalidMessage() {
        // The blank line after the opening quotes makes the text start with a newline. The \s
        // keeps the space after the tag, which a text block would otherwise strip. Closing the
        // quotes on the last text line leaves no trailing newline, so the hover link follows on
        // the same line. In the hover text, a trailing backslash joins source lines without a
        // newline.
        return LegacyComponentSerializer.legacyAmpersand().deserialize("""

                        &8[&cWARNING&8]\s
                        &7Detected &cbugged brush/tool state&7. Use the link above to &areapply &7your brush.""")
                .append(
                        LegacyComponentSerializer.legacyAmpersand().deserialize("&7[&eHover for details&7]")
                                .hoverEvent(
                                        HoverEvent.showText(
                                                LegacyComponentSerializer.legacyAmpersand().deserialize("""
                                                        &eConditions&7: Having a valid brush/tool and running a &e//secondary \
                                                        or equivalent command &7with invalid arguments breaks the brush state.
                                                        &7To handle this, as the &6Brush/Tool &7is no longer valid in FAWE, \
                                                        it has been deleted from the Brush/Tool retention file.
                                                        &7Although a &aclickable message &7has been generated above to \
                                                        &areapply &7your &6Brush/Tool&7.
                                                        """)
                                        )
                                )
                );
    }

    @NotNull
    public TextComponent getMessage() {
        // No placeholder is replaced, so this fits only constants that have none.
        return colorCode(message);
    }

    /**
     * Replaces only %playerName%, as needed by BrushTool_Not_Bound_Specified_Player and
     * BrushTool_Shared_From_Specified_Player.
     */
    @NotNull
    public TextComponent getMessage(@NotNull final String playerName) {
        // replace inserts the name as literal text, so a '$' or '\' in it stays as typed.
        return colorCode(message.replace("%playerName%", playerName));
    }

    @NotNull
    public TextComponent getMessageMacroName(@NotNull final String macroName) {
        // Replaces only %macroName%. The replacement happens before color parsing, so any '&'
        // codes inside the name are converted too.
        return colorCode(message.replace("%macroName%", macroName));
    }

    @NotNull
    public TextComponent getMessageMacroNameFailuresInventorySlots(@NotNull final String macroName, final int failures, @NotNull final String inventorySlots) {
        // Every placeholder is replaced in turn, each as literal text.
        return colorCode(message.replace("%macroName%", macroName).replace("%integer%", String.valueOf(failures)).replace("%inventorySlots%", inventorySlots));
    }

    @NotNull
    public TextComponent getMessage(@NotNull final String playerName, @NotNull final String materialName) {
        // Only the material is lowercased: "DIAMOND_PICKAXE" shows as "diamond_pickaxe", while the
        // player name keeps its case.
        return colorCode(message.replace("%playerName%", playerName).replace("%material%", materialName.toLowerCase()));
    }
}
