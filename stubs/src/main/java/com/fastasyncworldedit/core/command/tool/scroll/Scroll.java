// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.fastasyncworldedit.core.command.tool.scroll;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.input.InputParseException;

import java.util.Locale;

/** What scrolling with a brush changes (//scroll); shown as the action and its arguments. */
public abstract class Scroll {

    private Action action;
    private String arguments;

    /** Null for {@code none}; an unknown action is an input error. */
    public static Scroll fromArguments(BrushTool tool, Player player, LocalSession session, String arguments, boolean message) {
        final String[] split = arguments.trim().split("\\s+", 2);
        final Action action;
        try {
            action = Action.valueOf(split[0].toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new InputParseException("Unknown scroll action: " + split[0]);
        }
        if (action == Action.NONE) {
            return null;
        }
        final Scroll scroll = new Scroll() { };
        scroll.action = action;
        scroll.arguments = split.length > 1 ? split[1] : "";
        return scroll;
    }

    @Override
    public String toString() {
        return (action.name().toLowerCase(Locale.ROOT) + " " + arguments).trim();
    }

    public enum Action {
        NONE,
        CLIPBOARD,
        MASK,
        PATTERN,
        TARGET_OFFSET,
        RANGE,
        SIZE,
        TARGET
    }
}
