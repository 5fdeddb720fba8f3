// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.platform;

import com.fastasyncworldedit.core.command.tool.TargetMode;
import com.fastasyncworldedit.core.command.tool.brush.BrushSettings;
import com.fastasyncworldedit.core.command.tool.brush.CommandBrush;
import com.fastasyncworldedit.core.command.tool.brush.ScatterBrush;
import com.fastasyncworldedit.core.command.tool.brush.ScatterOverlayBrush;
import com.fastasyncworldedit.core.command.tool.scroll.Scroll;
import com.fastasyncworldedit.core.extent.ResettableExtent;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.tool.QueryTool;
import com.sk89q.worldedit.command.tool.Tool;
import com.sk89q.worldedit.command.tool.brush.CylinderBrush;
import com.sk89q.worldedit.command.tool.brush.SphereBrush;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.event.platform.CommandEvent;
import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.util.HandSide;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.format.TextColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Runs the brush and tool commands on the actor's held item: binding ({@code brush|br <type>},
 * {@code tool <type>}, {@code primary|secondary <type>}), unbinding ({@code none},
 * {@code brush|br|tool none|unbind}), brush settings ({@code [br] mask|size|range|...}) and
 * {@code gmask}. Errors print red, successes light purple.
 */
public final class PlatformCommandManager {

    /** The setting commands and their aliases, by the setting they change. */
    private static final Map<String, String> SETTINGS = Map.ofEntries(
            Map.entry("mask", "mask"), Map.entry("material", "material"), Map.entry("pattern", "material"),
            Map.entry("mat", "material"), Map.entry("range", "range"), Map.entry("size", "size"),
            Map.entry("tracemask", "tracemask"), Map.entry("tarmask", "tracemask"),
            Map.entry("targetmask", "tracemask"), Map.entry("tm", "tracemask"), Map.entry("target", "target"),
            Map.entry("tar", "target"), Map.entry("targetoffset", "targetoffset"), Map.entry("to", "targetoffset"),
            Map.entry("scroll", "scroll"), Map.entry("sourcemask", "sourcemask"), Map.entry("smask", "sourcemask"),
            Map.entry("transform", "transform"));

    private static final java.util.regex.Pattern TRANSFORM = java.util.regex.Pattern.compile(
            "#(scale|rotate|offset|randomoffset|spread|linear|linear3d|pattern)(\\[[^\\[\\]]*])*");

    PlatformCommandManager() {
    }

    /**
     * Only the brush, tool, gmask and setting words handled in run are understood here, and no
     * permission is checked; WorldEdit's own manager dispatches every registered command and
     * checks the actor's permissions first.
     */
    public void handleCommandOnCurrentThread(CommandEvent event) {
        final Actor actor = event.getActor();
        final List<String> words = new ArrayList<>(Arrays.asList(event.getArguments().trim().split("\\s+")));
        try {
            if (!(actor instanceof Player player)) {
                throw new InputParseException("This command can only be used by players.");
            }
            run(player, words.remove(0), words);
        } catch (WorldEditException e) {
            actor.print(TextComponent.of(e.getMessage(), TextColor.RED));
        }
    }

    private void run(Player player, String command, List<String> args) {
        final LocalSession session = WorldEdit.getInstance().getSessionManager().get(player);
        switch (command) {
            case "none" -> unbind(player, session);
            case "brush", "br" -> {
                final String sub = next(args, "brush type");
                if (sub.equals("none") || sub.equals("unbind")) {
                    unbind(player, session);
                } else if (sub.equals("primary") || sub.equals("secondary")) {
                    bindSide(player, session, sub, args);
                } else if (SETTINGS.containsKey(sub)) {
                    changeSetting(player, session, SETTINGS.get(sub), args);
                } else {
                    final BrushTool tool = new BrushTool();
                    tool.setPrimary(brushSettings(player, session, sub, args));
                    session.setTool(heldItem(player), tool, player);
                    info(player, "Brush (" + sub + ") bound to your held item.");
                }
            }
            case "tool" -> bindTool(player, session, next(args, "tool type"));
            case "primary", "secondary" -> bindSide(player, session, command, args);
            case "gmask" -> {
                session.setMask(args.isEmpty() ? null : parseMask(player, session, String.join(" ", args)));
                info(player, args.isEmpty() ? "Global mask disabled." : "Global mask set.");
            }
            default -> {
                if (!SETTINGS.containsKey(command)) {
                    throw new InputParseException("Unknown command: " + command);
                }
                changeSetting(player, session, SETTINGS.get(command), args);
            }
        }
    }

    private void unbind(Player player, LocalSession session) {
        session.setTool(heldItem(player), null, player);
        info(player, "Tool unbound from your current item.");
    }

    private void bindTool(Player player, LocalSession session, String type) {
        // Of the tool types only info, none and unbind are read in this stub; WorldEdit also binds
        // others, such as tree or repl, which give Unknown tool type here.
        final Tool tool = switch (type) {
            case "none", "unbind" -> null;
            case "info" -> new QueryTool();
            default -> throw new InputParseException("Unknown tool type: " + type);
        };
        session.setTool(heldItem(player), tool, player);
        info(player, tool == null ? "Tool unbound from your current item." : "Tool (" + type + ") bound to your held item.");
    }

    /** {@code primary|secondary [br] <type> ...}: that side of the held brush (made if none), then the context. */
    private void bindSide(Player player, LocalSession session, String side, List<String> args) {
        String type = next(args, "brush type");
        if (type.equals("brush") || type.equals("br")) {
            type = next(args, "brush type");
        }
        final BrushSettings settings;
        try {
            settings = brushSettings(player, session, type, args);
        } catch (InputParseException e) {
            // Invalid secondary arguments leave FAWE's brush unusable: the held item loses it.
            if (side.equals("secondary")) session.setTool(heldItem(player), null, player);
            throw e;
        }
        final BrushTool tool = session.getBrushTool(heldItem(player), player, true);
        if (side.equals("primary")) {
            tool.setPrimary(settings);
        } else {
            tool.setSecondary(settings);
        }
        info(player, "Brush (" + type + ") set as " + side + ".");
    }

    /** New settings holding the brush shape with its fill and size, as typed after the type. */
    private BrushSettings brushSettings(Player player, LocalSession session, String type, List<String> args) {
        final BrushSettings settings = new BrushSettings();
        if (type.equals("command") || type.equals("cmd")) {
            final boolean print = args.remove("-p");
            settings.setSize(number(next(args, "radius")));
            if (args.isEmpty()) {
                throw new InputParseException("Missing argument: commands");
            }
            return settings.setBrush(new CommandBrush(String.join(" ", args), print)).addPermission("worldedit.brush.command");
        }
        final Set<String> flags = new HashSet<>();
        args.removeIf(arg -> arg.matches("-[a-z]+") && flags.add(arg.substring(1)));
        final String permission;
        // Only sphere, cylinder, scatter and command brushes are read in this stub; WorldEdit
        // offers many more brush types, which give Unknown brush type here.
        switch (type) {
            case "sphere", "s" -> {
                settings.setBrush(new SphereBrush()).setFill(parsePattern(player, session, next(args, "pattern")));
                settings.setSize(number(optional(args, 0, "2")));
                permission = "sphere";
            }
            case "cylinder", "cyl", "c" -> {
                final Pattern fill = parsePattern(player, session, next(args, "pattern"));
                settings.setBrush(new CylinderBrush(integer(optional(args, 1, "1")))).setFill(fill);
                settings.setSize(number(optional(args, 0, "2")));
                permission = "cylinder";
            }
            case "scatter" -> {
                final Pattern fill = parsePattern(player, session, next(args, "pattern"));
                final int points = integer(optional(args, 1, "5"));
                final int distance = integer(optional(args, 2, "1"));
                settings.setBrush(flags.contains("o") ? new ScatterOverlayBrush(points, distance) : new ScatterBrush(points, distance));
                settings.setFill(fill).setSize(number(optional(args, 0, "5")));
                permission = "scatter";
            }
            default -> throw new InputParseException("Unknown brush type: " + type);
        }
        return settings.addPermission("worldedit.brush." + permission);
    }

    /** Sets one setting on the held brush: per side on its context, shared ones on the tool. */
    private void changeSetting(Player player, LocalSession session, String setting, List<String> args) {
        if (!(session.getTool(heldItem(player), player) instanceof BrushTool tool)) {
            throw new InputParseException("You are not holding a brush.");
        }
        final BrushSettings context = tool.getContext();
        final String value = String.join(" ", args);
        switch (setting) {
            case "mask" -> context.setMask(value.isEmpty() ? null : parseMask(player, session, value));
            case "material" -> context.setFill(parsePattern(player, session, next(args, "pattern")));
            case "range" -> tool.setRange(integer(next(args, "range")));
            case "size" -> context.setSize(number(next(args, "size")));
            case "tracemask" -> tool.setTraceMask(value.isEmpty() ? null : parseMask(player, session, value));
            case "target" -> tool.setTargetMode(value.isEmpty() ? TargetMode.TARGET_BLOCK_RANGE : targetMode(value));
            case "targetoffset" -> tool.setTargetOffset(integer(next(args, "offset")));
            case "scroll" -> {
                next(args, "action");
                context.setScrollAction(Scroll.fromArguments(tool, player, session, value, true));
            }
            case "sourcemask" -> context.setSourceMask(value.isEmpty() ? null : parseMask(player, session, value));
            case "transform" -> context.setTransform(value.isEmpty() ? null : transform(player, value));
            default -> throw new IllegalStateException(setting);
        }
        info(player, "Brush " + setting + " set.");
    }

    /** The held item; tools are bound to its type. */
    private static BaseItem heldItem(Player player) {
        final BaseItem item = player.getItemInHand(HandSide.MAIN_HAND);
        if (item.getType() == null) {
            throw new InputParseException("You must hold an item.");
        }
        return item;
    }

    private static Pattern parsePattern(Player player, LocalSession session, String input) {
        return WorldEdit.getInstance().getPatternFactory().parseFromInput(input, parserContext(player, session));
    }

    private static Mask parseMask(Player player, LocalSession session, String input) {
        return WorldEdit.getInstance().getMaskFactory().parseFromInput(input, parserContext(player, session));
    }

    private static ParserContext parserContext(Player player, LocalSession session) {
        final ParserContext context = new ParserContext();
        context.setActor(player);
        context.setWorld(player.getWorld());
        context.setExtent(player.getExtent());
        context.setSession(session);
        return context;
    }

    /** A transform ({@code #scale[2][2][2]}, {@code #rotate[90][0][0]}, ...), shown as typed. */
    private static ResettableExtent transform(Player player, String input) {
        // This stub keeps only the transform's text, checked against TRANSFORM; FAWE builds an
        // extent that actually scales, rotates or offsets the edits.
        if (!TRANSFORM.matcher(input).matches()) {
            throw new InputParseException("Invalid transform: '" + input + "'");
        }
        return new ResettableExtent(player.getExtent()) {
            @Override
            public String toString() {
                return input;
            }
        };
    }

    private static TargetMode targetMode(String input) {
        try {
            return TargetMode.valueOf(input.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new InputParseException("Unknown target mode: " + input);
        }
    }

    /** Takes the next argument, which the command needs. */
    private static String next(List<String> args, String name) {
        if (args.isEmpty()) {
            throw new InputParseException("Missing argument: " + name);
        }
        return args.remove(0);
    }

    private static String optional(List<String> args, int index, String fallback) {
        return index < args.size() ? args.get(index) : fallback;
    }

    private static int integer(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            throw new InputParseException("Invalid number: " + input);
        }
    }

    private static double number(String input) {
        try {
            return Double.parseDouble(input);
        } catch (NumberFormatException e) {
            throw new InputParseException("Invalid number: " + input);
        }
    }

    private static void info(Player player, String message) {
        player.print(TextComponent.of(message, TextColor.LIGHT_PURPLE));
    }
}
