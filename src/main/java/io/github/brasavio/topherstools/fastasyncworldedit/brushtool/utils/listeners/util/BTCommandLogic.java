package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util;

import com.fastasyncworldedit.core.command.tool.brush.BrushSettings;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.tool.Tool;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.event.platform.CommandEvent;

import java.util.Arrays;
import java.util.Set;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class BTCommandLogic {

    // Brush Tool Binding commands
    private final static Set<String> bindingCommands = Set.of(
            "brush", "br", "tool", "primary", "secondary"
    );

    // Brush Tool Unbinding commands
    private final static Set<String> unbindingCommands = Set.of(
            "none", "brush none", "brush unbind", "br none", "br unbind", "tool none", "tool unbind"
    );

    // Strip leading slashes and lower-case the result
    @NotNull
    public static String stripLeadingSlashesLowerCase(@NotNull final String string) {
        // Only the run of slashes at the very start is removed, so "//br" and "/br" both become
        // "br"; slashes later in the string are kept. Lower-casing uses the default locale.
        return string.replaceFirst("^/+", "").toLowerCase();
    }

    // Checks if command is a binding command
    public static boolean isCommandBinding(@NotNull final String command) {

        final String updatedCommand = stripLeadingSlashesLowerCase(command);

        // Minimum expectation for binding commands
        final String[] splitCommand = updatedCommand.split(" ");
        // String.split never returns an empty array for a non-empty string, but an empty input
        // yields [""], which no set entry matches, so it still returns false.
        if (splitCommand.length == 0) {
            // Not a command
            return false;
        }

        // Only the first word decides, so "brush sphere stone 5" counts as binding while the same
        // words after a leading space do not, since the first token is then "".
        return bindingCommands.contains(splitCommand[0]);
    }

    // Checks if the binding sets the primary item for the brush
    public static boolean isCommandPrimaryBinding(@NotNull final String command) {
        return isCommandOrdinalBinding(command, "primary");
    }

    // Checks if the binding sets the secondary item for the brush
    public static boolean isCommandSecondaryBinding(@NotNull final String command) {
        return isCommandOrdinalBinding(command, "secondary");
    }

    /**
     * Matches either the bare ordinal command ("//primary ...") or a binding command whose first
     * argument is the ordinal ("brush primary ...").
     */
    private static boolean isCommandOrdinalBinding(@NotNull final String command, @NotNull final String ordinal) {

        final String updatedCommand = stripLeadingSlashesLowerCase(command);

        // Minimum expectation for binding commands
        final String[] splitCommand = updatedCommand.split(" ");
        if (splitCommand.length == 0) {
            // Not a command
            return false;
        }

        final String initialCommand = splitCommand[0];

        if (!bindingCommands.contains(initialCommand)) {
            return false;
        }

        // The ordinal must itself be a binding command, so only "primary" and "secondary" can
        // succeed here.
        if (initialCommand.equalsIgnoreCase(ordinal)) {
            // e.g. //primary | //secondary ...
            return true;
        }

        if (splitCommand.length == 1) {
            return false;
        }

        final String firstArg = splitCommand[1];

        return firstArg.equalsIgnoreCase(ordinal);
    }

    // checks if command is a unbinding command
    public static boolean isCommandUnbinding(@NotNull final String command) {
        final String updatedCommand = BTCommandLogic.stripLeadingSlashesLowerCase(command);
        // Whole-string match: extra spaces or trailing arguments ("br none 1") make this false.
        return unbindingCommands.contains(updatedCommand);
    }

    // Checks if command is a modifying command
    public static boolean isCommandModifying(@NotNull final String command) {
        final String updatedCommand = stripLeadingSlashesLowerCase(command);

        final String[] splitCommand = updatedCommand.split(" ");
        if (splitCommand.length == 0) {
            return false;
        }

        final String initialCommand = splitCommand[0];

        // Check if the command is a tool modifier
        BTModifier identifiedModifier = BTModifier.findToolModifier(initialCommand);
        if (identifiedModifier != null) {
            return true;
        }

        if (splitCommand.length == 1) {
            return false;
        }

        final String firstArg = splitCommand[1];

        // Check if the firstArg is a tool modifier
        identifiedModifier = BTModifier.findToolModifier(firstArg);
        return identifiedModifier != null;
    }

    // Remove preceding binding commands
    @NotNull
    private static String stripPrecedingBindingCommands(@NotNull final String command) {
        final String updatedCommand = stripLeadingSlashesLowerCase(command);

        // Input is already stripped and lower-cased, so the second strip inside isCommandBinding
        // changes nothing.
        if (!BTCommandLogic.isCommandBinding(updatedCommand)) {
            return updatedCommand;
        }

        // Command is binding, strip out preceding command

        final String[] splitCommand = updatedCommand.split(" ");
        if (splitCommand.length <= 1) {
            return updatedCommand;
        }

        // Drops only the first word, e.g. "br mask stone" becomes "mask stone"; a lone "br" is
        // returned unchanged.
        return String.join(" ", Arrays.copyOfRange(splitCommand, 1, splitCommand.length));
    }

    // Returns the standardized form of the Modifier
    @Nullable
    public static BTModifier getStandardizedModifier(@NotNull final String command) {

        final String updatedCommand = stripPrecedingBindingCommands(command);


        final String[] splitCommand = updatedCommand.split(" ");
        // Split always gives at least one element, so this branch is always taken and null comes
        // only from a failed lookup.
        if (splitCommand.length >= 1) {
            return BTModifier.findToolModifier(splitCommand[0]);
        }

        return null;
    }

    // Executes the following command on the current thread
    public static void performCommandOnCurrentThread(Player worldEditPlayer, String command) {
        // The command is lower-cased before dispatch, so any case-sensitive arguments reach
        // WorldEdit in lower case.
        WorldEdit.getInstance().getPlatformManager().getPlatformCommandManager().handleCommandOnCurrentThread(
                new CommandEvent(
                        worldEditPlayer,
                        stripLeadingSlashesLowerCase(command)
                )
        );
    }

    // Determine the modifying context (PRIMARY or SECONDARY)
    @NotNull
    public static BTModifier.Type getModifyingContext(@NotNull final Tool tool) {
        if (tool instanceof BrushTool brushTool) {
            final BrushSettings secondaryBrush = brushTool.getSecondary();

            // Reference comparison: when primary and secondary are the same settings object, the
            // brush has no separate secondary, so PRIMARY is reported.
            if (brushTool.getPrimary() == secondaryBrush) {
                return BTModifier.Type.PRIMARY;
            }

            // Secondary is reported only when the current context is that exact secondary settings
            // object.
            return brushTool.getContext() != secondaryBrush ? BTModifier.Type.PRIMARY : BTModifier.Type.SECONDARY;
        }

        // Executors of the command should ensure that the tool is a BrushTool
        return BTModifier.Type.PRIMARY;
    }

    // Check Binding Success
    public static boolean isBindingSuccessful(final boolean hadPreviousTool, @NotNull final String newToolString, @NotNull final String previousToolString) {
        // An empty new tool string never counts as success, whether or not a tool existed before.
        if (!hadPreviousTool && !newToolString.isEmpty()) {
            // Tool successfully bound
            return true;
        }

        // With a previous tool, binding succeeds only if the tool string changed to a non-empty
        // value.
        return hadPreviousTool && !previousToolString.equals(newToolString) && !newToolString.isEmpty();
    }
}
