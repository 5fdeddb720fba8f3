/*
 * Resolves brush/tool modifier command words, given as a standard name or an alias, to one enum
 * constant, and records which modifiers are global rather than tied to the primary or secondary
 * brush. A static block fills two lookup maps once, when the class loads. findToolModifier tries
 * the alias map first and then the standard map, lowercasing the input for each.
 * removePrefixesInBTModifiers separately turns stored "name:value" strings into their values.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * A null alias list means the constant is found only by its standard name. A null type makes
 * isGlobalModifier return false and getModifierType return null.
 */
public enum BTModifier {
    MASK("mask", null, null),
    MATERIAL("material", List.of("pattern", "mat"), null),
    RANGE("range", null, Type.GLOBAL),
    SIZE("size", null, null),
    TRACEMASK("tracemask", List.of("tarmask", "targetmask", "tm"), Type.GLOBAL),
    TARGET("target", List.of("tar"), Type.GLOBAL),
    TARGETOFFSET("targetoffset", List.of("to"), Type.GLOBAL),
    SCROLL("scroll", null, null),
    SOURCEMASK("sourcemask", List.of("smask"), null),
    TRANSFORM("transform", null, null);

    // Brush Modifier Declared to isolate values & tool arguments
    public static final String MODIFIER_SPLIT_DELIMITER = ":";

    // Static map for faster lookups based off of standard
    private static final Map<String, BTModifier> ALIAS_MAP = new HashMap<>();
    private static final Map<String, BTModifier> STANDARD_COMMAND_MAP = new HashMap<>();

    static {
        // The maps are declared above this block, so they already exist when it runs. An enum
        // constructor cannot fill them, because non-constant static fields are not yet set while
        // the constants are being built.
        for (BTModifier toolModifier : values()) {
            if (toolModifier.aliases != null) {
                // If an alias were repeated, it would map to whichever constant is declared later,
                // since put overwrites the earlier entry.
                toolModifier.aliases.forEach(alias -> ALIAS_MAP.put(alias, toolModifier));
            }

            if (toolModifier.standardModifierCommand != null) {
                STANDARD_COMMAND_MAP.put(toolModifier.standardModifierCommand, toolModifier);
            }
        }
    }

    // Enumeration Variables
    private final String standardModifierCommand;
    private final List<String> aliases;

    // Global Modifiers are not contextual
    private final Type modifierType;

    // Constructor
    BTModifier(@NotNull final String standardModifierCommand, @Nullable final List<String> aliases, @Nullable final Type modifierType) {

        this.standardModifierCommand = standardModifierCommand;
        this.aliases = aliases;
        this.modifierType = modifierType;
    }

    @Nullable
    public static BTModifier findToolModifier(@NotNull final String standardOrAliasCommand) {

        if (standardOrAliasCommand.isEmpty()) {
            return null;
        }

        // For example, "tm" hits the alias map as TRACEMASK, while "size" misses it and is then
        // found as SIZE by its standard name.
        BTModifier findFromAlias = findToolModifierByAlias(standardOrAliasCommand);
        if (null != findFromAlias) {
            return findFromAlias;
        }

        return findToolModifierByStandard(standardOrAliasCommand);
    }

    @Nullable
    public static BTModifier findToolModifierByStandard(@NotNull final String standardCommand) {
        if (standardCommand.isEmpty()) {
            return null;
        }

        // Keys are the lowercase standard names, so "MASK" still resolves to MASK.
        return STANDARD_COMMAND_MAP.get(standardCommand.toLowerCase());
    }

    @Nullable
    public static BTModifier findToolModifierByAlias(@NotNull final String aliasCommand) {
        if (aliasCommand.isEmpty()) {
            return null;
        }

        return ALIAS_MAP.get(aliasCommand.toLowerCase());
    }

    // Remove Fields prior to BTModifier split delimiter
    @NotNull
    public static List<String> removePrefixesInBTModifiers(@NotNull final List<String> toolModifiers) {

        final List<String> adjustedModifiers = new ArrayList<>();
        for (String modifierInReview : toolModifiers) {

            // The limit of 2 keeps any later ':' inside the value, so "mask:stone:1" yields
            // "stone:1". A string with no ':', such as "size", gives one part and is left out of
            // the result.
            final String[] removedSplitValueModifier = modifierInReview.split(BTModifier.MODIFIER_SPLIT_DELIMITER, 2);
            if (removedSplitValueModifier.length >= 2) {
                adjustedModifiers.add(removedSplitValueModifier[1]);
            }
        }
        return adjustedModifiers;
    }

    public boolean isGlobalModifier() {
        if (null == modifierType) {
            return false;
        }

        return modifierType.equals(Type.GLOBAL);
    }

    @Nullable
    public Type getModifierType() {
        return modifierType;
    }

    public enum Type {
        PRIMARY,
        SECONDARY,
        GLOBAL
    }
}
