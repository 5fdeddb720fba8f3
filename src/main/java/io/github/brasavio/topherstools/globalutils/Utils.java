package io.github.brasavio.topherstools.globalutils;

import io.github.brasavio.topherstools.TophersTools;
import io.github.brasavio.topherstools.libs.incendo.cloud.annotations.AnnotationParser;
import io.github.brasavio.topherstools.libs.incendo.cloud.execution.ExecutionCoordinator;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.PaperCommandManager;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.util.sender.PaperSimpleSenderMapper;
import io.github.brasavio.topherstools.libs.incendo.cloud.paper.util.sender.Source;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers shared by the plug-in's parts: the one command manager that every command class
 * registers with, and inventory clearing.
 */
public class Utils {
    /**
     * Null until setupCommandManager runs, so registering a command class before that throws.
     */
    private static AnnotationParser<Source> annotationParser;

    /**
     * Builds the command manager for the plug-in being enabled; commands run on the calling
     * thread, and each command class does its own async work.
     */
    public static void setupCommandManager() {
        final PaperCommandManager<Source> commandManager = PaperCommandManager.builder(PaperSimpleSenderMapper.simpleSenderMapper())
                .executionCoordinator(ExecutionCoordinator.simpleCoordinator())
                .buildOnEnable(TophersTools.getInstance());
        // Commands are parsed for Source senders, the type the simple sender mapper hands out.
        annotationParser = new AnnotationParser<>(commandManager, Source.class);
    }

    /**
     * Registers every annotated command and suggestion method of the given object.
     */
    public static void registerClassWithCommandManager(@NotNull Object commandClass) {
        annotationParser.parse(commandClass);
    }

    /**
     * Empties the player's inventory slots from {@code from} to {@code to}, both included.
     */
    public static void clearInventorySlots(@NotNull Player player, int from, int to) {
        // If from is greater than to, nothing is cleared. Each slot goes straight to the
        // inventory, so both ends must be valid indexes for it.
        for (int slot = from; slot <= to; slot++) {
            player.getInventory().setItem(slot, null);
        }
    }
}
