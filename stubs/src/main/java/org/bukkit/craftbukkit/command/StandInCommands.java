// Stand-in host (not Paper): the stand-in server's side of Paper's Brigadier command API.
package org.bukkit.craftbukkit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import io.papermc.paper.command.brigadier.CommandRegistrationFlag;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

/**
 * What the stand-in server and JavaPlugin call for commands: lifecycle managers, the COMMANDS
 * event, dispatch of typed lines to the recorded Brigadier root nodes, and tab suggestions.
 * Lines are parsed through the tree as Brigadier does: a literal child when the next word names
 * one, else the argument children whose type reads the next part; a node is entered only if its
 * requirement (cloud's permission check) lets the sender use it.
 */
public final class StandInCommands {
    private static final Map<Plugin, Manager> MANAGERS = new LinkedHashMap<>();
    private static CommandRegistrar registrar = new CommandRegistrar();

    private StandInCommands() {
    }

    /** The lifecycle manager that Plugin.getLifecycleManager() returns for this plug-in. */
    public static LifecycleEventManager<Plugin> lifecycleManager(Plugin plugin) {
        return MANAGERS.computeIfAbsent(plugin, owner -> new Manager());
    }

    /** The PluginMeta that Plugin.getPluginMeta() returns. */
    public static PluginMeta pluginMeta(String name) {
        return new Meta(name);
    }

    /**
     * Fires Paper's COMMANDS lifecycle event to every handler registered so far. Each firing
     * starts from an empty tree, as Paper rebuilds its dispatcher when it reloads commands.
     */
    @SuppressWarnings("unchecked")
    public static void fireCommandsEvent() {
        final CommandRegistrar commands = new CommandRegistrar();
        final ReloadableRegistrarEvent<Commands> event = () -> commands;
        for (Manager manager : MANAGERS.values()) {
            for (Registration registration : List.copyOf(manager.registrations)) {
                // Only COMMANDS handlers ever run here; handlers for other lifecycle event types
                // are kept but never fired, unlike Paper.
                if (registration.type() == LifecycleEvents.COMMANDS) {
                    ((LifecycleEventHandler<LifecycleEvent>) registration.handler()).run(event);
                }
            }
        }
        registrar = commands;
    }

    /**
     * Runs the command the line names, as Paper does: the parsed nodes go into a CommandContext
     * and the last node's Command runs (cloud's, which re-reads the whole input). Errors the
     * command throws are printed, and the sender is told as Paper tells it.
     *
     * @param line the typed command without its leading '/'
     * @return false when the line names no command the sender may use, or stops short of a
     *         node that runs (Paper answers both with its unknown-or-incomplete-command error)
     */
    public static boolean dispatch(CommandSender sender, String line) {
        // The client trims the line and folds runs of spaces before it sends a command.
        final String input = line.trim().replaceAll(" +", " ");
        final CommandSourceStack source = new Source(sender);
        final StringReader reader = new StringReader(input);
        final List<ParsedCommandNode<CommandSourceStack>> nodes = parse(reader, source);
        if (nodes.isEmpty() || reader.canRead()) {
            // Paper sends the sender its error message here; this stub sends none and only returns
            // false.
            return false;
        }
        final CommandNode<CommandSourceStack> last = nodes.get(nodes.size() - 1).getNode();
        if (last.getCommand() == null) {
            return false;
        }
        try {
            last.getCommand().run(context(source, input, nodes));
        } catch (CommandSyntaxException exception) {
            sender.sendMessage(Component.text(exception.getMessage(), NamedTextColor.RED));
        } catch (Throwable exception) {
            // Paper catches whatever a command throws, logs it and tells the sender.
            exception.printStackTrace();
            sender.sendMessage(Component.text("An unexpected error occurred trying to execute that command",
                    NamedTextColor.RED));
        }
        return true;
    }

    /**
     * Tab suggestions for a partly typed command line (without its leading '/'): those of every
     * child the sender may use of the node before the word being typed, literals by their name
     * and arguments by their SuggestionProvider (cloud's), sorted as the client lists them.
     */
    public static List<String> suggest(CommandSender sender, String line) {
        final CommandSourceStack source = new Source(sender);
        final List<ParsedCommandNode<CommandSourceStack>> nodes = parse(new StringReader(line), source);
        // The word being typed is the last parsed node when it reaches the end of the line,
        // else whatever follows the last node.
        final boolean lastIsTyped = !nodes.isEmpty() && nodes.get(nodes.size() - 1).getRange().getEnd() == line.length();
        final List<ParsedCommandNode<CommandSourceStack>> before = lastIsTyped ? nodes.subList(0, nodes.size() - 1) : nodes;
        final int start = lastIsTyped ? nodes.get(nodes.size() - 1).getRange().getStart()
                : before.isEmpty() ? 0 : before.get(before.size() - 1).getRange().getEnd() + 1;
        final CommandNode<CommandSourceStack> parent = before.isEmpty()
                ? registrar.getDispatcher().getRoot() : before.get(before.size() - 1).getNode();
        final CommandContext<CommandSourceStack> context = context(source, line, List.copyOf(before));
        final SuggestionsBuilder builder = new SuggestionsBuilder(line, start);
        final List<Suggestion> found = new ArrayList<>();
        for (CommandNode<CommandSourceStack> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode<CommandSourceStack> literal) {
                if (literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) {
                    builder.suggest(literal.getLiteral());
                }
            } else if (child instanceof ArgumentCommandNode<CommandSourceStack, ?> argument) {
                found.addAll(argumentSuggestions(argument, context, builder.createOffset(start)));
            }
        }
        found.addAll(builder.build().getList());
        final Set<String> texts = new LinkedHashSet<>();
        found.forEach(suggestion -> texts.add(suggestion.getText()));
        final List<String> sorted = new ArrayList<>(texts);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        // Only the texts come back; the ranges and tooltips that Brigadier's Suggestions carry are
        // dropped.
        return sorted;
    }

    /** Forgets every recorded node and handler, for a new server start in the same JVM. */
    public static void reset() {
        MANAGERS.clear();
        registrar = new CommandRegistrar();
    }

    /**
     * Parses as much of the reader's input as the tree and the sender's permissions allow,
     * leaving the reader after the last node matched.
     */
    private static List<ParsedCommandNode<CommandSourceStack>> parse(StringReader reader, CommandSourceStack source) {
        final List<ParsedCommandNode<CommandSourceStack>> nodes = new ArrayList<>();
        CommandNode<CommandSourceStack> node = registrar.getDispatcher().getRoot();
        while (reader.canRead()) {
            final int start = reader.getCursor();
            final CommandNode<CommandSourceStack> child = matchChild(node, reader, source);
            if (child == null) {
                break;
            }
            nodes.add(new ParsedCommandNode<>(child, StringRange.between(start, reader.getCursor())));
            node = child;
            // Nodes are separated by one space, and something must follow it.
            if (!reader.canRead(2)) {
                break;
            }
            reader.skip();
        }
        return nodes;
    }

    /** The child of the node that the input at the reader's cursor enters, or null. */
    private static CommandNode<CommandSourceStack> matchChild(CommandNode<CommandSourceStack> node, StringReader reader,
                                                              CommandSourceStack source) {
        final int start = reader.getCursor();
        final String remaining = reader.getRemaining();
        final String word = remaining.contains(" ") ? remaining.substring(0, remaining.indexOf(' ')) : remaining;
        if (node.getChild(word) instanceof LiteralCommandNode<CommandSourceStack> literal) {
            if (!literal.canUse(source)) {
                return null;
            }
            reader.setCursor(start + word.length());
            return literal;
        }
        // Unlike Brigadier, which tries every branch and keeps the best parse, this takes the
        // first usable argument child whose type reads up to a space or the end. It never goes
        // back when a later word fails under that child.
        for (CommandNode<CommandSourceStack> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<CommandSourceStack, ?> argument) || !child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                argument.getType().parse(reader);
            } catch (CommandSyntaxException notThisOne) {
                continue;
            }
            if (!reader.canRead() || reader.peek() == ' ') {
                return argument;
            }
        }
        reader.setCursor(start);
        return null;
    }

    private static List<Suggestion> argumentSuggestions(ArgumentCommandNode<CommandSourceStack, ?> argument,
                                                        CommandContext<CommandSourceStack> context,
                                                        SuggestionsBuilder builder) {
        final SuggestionProvider<CommandSourceStack> provider = argument.getCustomSuggestions();
        try {
            final CompletableFuture<Suggestions> future = provider != null
                    ? provider.getSuggestions(context, builder) : argument.getType().listSuggestions(context, builder);
            // Brigadier hands back the future; this stub blocks on it.
            return future.join().getList();
        } catch (CommandSyntaxException | RuntimeException exception) {
            exception.printStackTrace();
            return List.of();
        }
    }

    /**
     * The context Brigadier would build: the whole input, from the root node on. Parsed argument
     * values are left out; cloud, whose Command runs, parses the input itself.
     */
    private static CommandContext<CommandSourceStack> context(CommandSourceStack source, String input,
                                                              List<ParsedCommandNode<CommandSourceStack>> nodes) {
        final CommandNode<CommandSourceStack> last = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).getNode();
        return new CommandContext<>(source, input, Map.of(), last == null ? null : last.getCommand(),
                registrar.getDispatcher().getRoot(), nodes, StringRange.between(0, input.length()), null, null, false);
    }

    /** A sender as Brigadier sees it; an entity sender runs as itself. */
    private record Source(CommandSender sender) implements CommandSourceStack {
        @Override
        public CommandSender getSender() {
            return sender;
        }

        @Override
        public Entity getExecutor() {
            return sender instanceof Entity entity ? entity : null;
        }
    }

    private record Meta(String name) implements PluginMeta {
        @Override
        public String getName() {
            return name;
        }
    }

    private record Registration(LifecycleEventType<?, ?> type, LifecycleEventHandler<?> handler) {
    }

    /** One plug-in's lifecycle handlers, in registration order. */
    private static final class Manager implements LifecycleEventManager<Plugin> {
        private final List<Registration> registrations = new ArrayList<>();

        @Override
        public <E extends LifecycleEvent> void registerEventHandler(LifecycleEventType<? super Plugin, ? extends E> eventType,
                                                                    LifecycleEventHandler<? super E> eventHandler) {
            registrations.add(new Registration(eventType, eventHandler));
        }
    }

    /** The Commands registrar of one COMMANDS firing: the dispatcher whose root holds the commands. */
    private static final class CommandRegistrar implements Commands {
        private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

        @Override
        public CommandDispatcher<CommandSourceStack> getDispatcher() {
            return dispatcher;
        }

        /** Aliases are always copies of the node: cloud, the only caller, asks for FLATTEN_ALIASES. */
        @Override
        public Set<String> registerWithFlags(PluginMeta pluginMeta, LiteralCommandNode<CommandSourceStack> node,
                                             String description, Collection<String> aliases,
                                             Set<CommandRegistrationFlag> flags) {
            // The description and flags are ignored here, while Paper keeps the description with
            // the registered command.
            final String namespace = pluginMeta.getName().toLowerCase(Locale.ROOT);
            final List<String> labels = new ArrayList<>();
            labels.add(node.getLiteral());
            labels.addAll(aliases);
            final Set<String> registered = new LinkedHashSet<>();
            for (String label : labels) {
                for (String name : List.of(label, namespace + ":" + label)) {
                    if (dispatcher.getRoot().getChild(name) == null) {
                        dispatcher.getRoot().addChild(named(name, node));
                        registered.add(name);
                    }
                }
            }
            return registered;
        }

        private static LiteralCommandNode<CommandSourceStack> named(String name, LiteralCommandNode<CommandSourceStack> node) {
            if (name.equals(node.getLiteral())) {
                return node;
            }
            final LiteralArgumentBuilder<CommandSourceStack> copy = LiteralArgumentBuilder.<CommandSourceStack>literal(name)
                    .requires(node.getRequirement())
                    .executes(node.getCommand());
            node.getChildren().forEach(copy::then);
            return copy.build();
        }
    }
}
