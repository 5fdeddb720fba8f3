// Stand-in host (not Paper): the stand-in server, which loads the plug-in jar, feeds it typed input and prints what players are sent.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.event.platform.CommandEvent;

import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.command.StandInCommands;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.scheduler.CraftScheduler;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

/**
 * The stand-in server. {@code java -jar stand-in-server.jar <plugin.jar>} loads the plug-in with
 * the current directory as the server folder (its data folder is {@code plugins/<name>/}), enables
 * it, handles the lines typed on stdin until EOF, then disables it. The tests use the same code
 * through {@link #start}, {@link #line}, {@link #messages} and {@link #stop}.
 *
 * <p>Typed lines (each is echoed as {@code > line}; host notes print as {@code * note}):
 * <pre>
 * join NAME [UUID]          NAME joins (default UUID: the offline-mode one); fires PlayerJoinEvent
 * quit NAME                 fires PlayerQuitEvent, then NAME is offline
 * op NAME / deop NAME       makes NAME an operator (has every permission) or not
 * perm NAME NODE            grants NAME one permission node
 * hold NAME SLOT MATERIAL [display name with &amp; codes]
 *                           puts a new item in slot 0-35; a hotbar slot (0-8) becomes the held slot
 * select NAME SLOT          makes hotbar slot 0-8 the held slot
 * NAME: TEXT                NAME types TEXT; "/command" fires PlayerCommandPreprocessEvent, then (if not
 *                           cancelled) runs the command; one no plug-in command takes goes to WorldEdit
 * click NAME N              NAME clicks the N-th (1-based, depth-first) click event of the last message
 *                           NAME was sent that has one; a run-command click is typed by NAME
 * tab NAME PARTIAL LINE     prints the suggestions for the partly typed command
 * console COMMAND LINE      runs the command as the console
 * wait MS                   waits, running main-thread tasks meanwhile
 * # comment, blank line     ignored
 * </pre>
 * After each line the main thread runs queued tasks until nothing was queued or sent for 300 ms
 * (10 s at most), so replies from other threads print before the next line. Messages print as
 * {@code [Name] text} ({@code [Console] text}) in plain text, or with '&amp;' colour codes when
 * the system property {@code standin.colors} is true.
 */
public final class CraftServer implements Server {
    private static final long QUIET_MILLIS = 300;
    private static final long SETTLE_CAP_MILLIS = 10_000;
    private static final String CONSOLE_NAME = "Console";

    private final CraftPluginManager pluginManager = new CraftPluginManager();
    private final CraftScheduler scheduler = new CraftScheduler(this::touch);
    private final StandInWorld world = new StandInWorld("world", NamespacedKey.minecraft("overworld"),
            UUID.nameUUIDFromBytes("world".getBytes(StandardCharsets.UTF_8)), new CopyOnWriteArrayList<>());
    private final Console console = new Console();
    /** Every player ever seen, by lower-case name, in order of first appearance. */
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    /** Messages received, by lower-case receiver name (guarded by this). */
    private final Map<String, List<Component>> received = new HashMap<>();
    private final Map<String, List<String>> receivedText = new HashMap<>();
    private final boolean colors = Boolean.getBoolean("standin.colors");
    private volatile long lastActivity;
    private volatile Thread mainThread = Thread.currentThread();
    private PluginClassLoader loader;
    private JavaPlugin plugin;

    private CraftServer() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stand-in-server.jar <plug-in jar>   (typed lines on stdin)");
            System.exit(2);
        }
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
            System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        }
        final CraftServer server = start(Path.of("").toAbsolutePath(), List.of(Path.of(args[0]).toUri().toURL()));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                server.line(line);
            }
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Sets a new server into Bukkit, loads the plug-in from its URLs (plugin.yml among them) in its
     * own class loader, enables it and fires the COMMANDS event. The calling thread is the main thread.
     */
    public static CraftServer start(Path dataRoot, List<URL> pluginUrls) throws IOException, ReflectiveOperationException {
        final CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        StandInCommands.reset();
        CraftClickCallbacks.reset();
        server.loader = new PluginClassLoader(pluginUrls, CraftServer.class.getClassLoader());
        server.plugin = server.loader.loadPlugin(server, dataRoot.resolve("plugins").toFile());
        server.pluginManager.addPlugin(server.plugin);
        try {
            server.loader.enablePlugin(server.plugin);
        } catch (Throwable e) {
            // As Paper does: log it and disable the plug-in.
            server.plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + server.plugin, e);
            server.disablePlugin();
        }
        if (server.plugin.isEnabled()) {
            StandInCommands.fireCommandsEvent();
        }
        server.settle();
        return server;
    }

    /** Disables the plug-in (its onDisable runs); queued and later tasks never run. */
    public void stop() {
        mainThread = Thread.currentThread();
        disablePlugin();
        scheduler.shutdown();
        try {
            loader.close();
        } catch (IOException e) {
            Logger.getLogger("StandIn").log(Level.WARNING, "Could not close the plug-in's class loader", e);
        }
    }

    private void disablePlugin() {
        try {
            loader.disablePlugin(plugin);
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin, e);
        }
        pluginManager.removeHandlers(plugin);
    }

    public Plugin plugin() {
        return plugin;
    }

    /** The player of this name (online or not), or null if never seen. */
    public CraftPlayer player(String name) {
        synchronized (players) {
            return players.get(name.toLowerCase(Locale.ROOT));
        }
    }

    public CraftPlayer join(String name) {
        return join(name, null);
    }

    /** The player comes online (uniqueId null: the offline-mode UUID), PlayerJoinEvent fires, the server settles. */
    public CraftPlayer join(String name, UUID uniqueId) {
        mainThread = Thread.currentThread();
        final CraftPlayer player = joinNow(name, uniqueId);
        settle();
        return player;
    }

    /** Handles one typed line (grammar in the class comment), then settles. */
    public void line(String typed) {
        mainThread = Thread.currentThread();
        final String line = typed.stripLeading();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        System.out.println("> " + line);
        try {
            handle(line);
        } catch (IllegalArgumentException | IndexOutOfBoundsException badLine) {
            note("cannot do that: " + badLine.getMessage());
        } catch (RuntimeException e) {
            note("error: " + e);
            e.printStackTrace();
        }
        settle();
    }

    /** The plain texts of the messages sent to this player (or "Console") so far. */
    public List<String> messages(String receiverName) {
        synchronized (this) {
            return List.copyOf(receivedText.getOrDefault(receiverName.toLowerCase(Locale.ROOT), List.of()));
        }
    }

    /** Forgets every message received so far. */
    public synchronized void clearMessages() {
        received.clear();
        receivedText.clear();
    }

    private void handle(String line) {
        final String[] words = line.split("\\s+", 2);
        final String rest = words.length > 1 ? words[1] : "";
        if (words[0].endsWith(":")) {
            typed(online(words[0].substring(0, words[0].length() - 1)), rest);
            return;
        }
        // The name, then the rest as typed (trailing spaces matter to tab suggestions).
        final String[] args = rest.split("\\s+", 2);
        final String arg = args.length > 1 ? args[1] : "";
        switch (words[0]) {
            case "join" -> joinNow(args[0], arg.isBlank() ? null : UUID.fromString(arg.strip()));
            case "quit" -> quit(online(args[0]));
            case "op", "deop" -> knownPlayer(args[0], null).setOp(words[0].equals("op"));
            case "perm" -> knownPlayer(args[0], null).addPermission(arg.strip());
            case "hold" -> hold(online(args[0]), arg.strip().split("\\s+", 3));
            case "select" -> online(args[0]).getInventory().setHeldItemSlot(Integer.parseInt(arg.strip()));
            case "click" -> click(online(args[0]), Integer.parseInt(arg.strip()));
            case "tab" -> {
                final List<String> suggestions = StandInCommands.suggest(online(args[0]), withoutSlash(arg));
                note("tab: " + (suggestions.isEmpty() ? "(none)" : String.join(", ", suggestions)));
            }
            case "console" -> dispatch(console, withoutSlash(rest.strip()));
            case "wait" -> runTasksFor(Long.parseLong(args[0].strip()));
            default -> note("unknown line (see the stand-in server's grammar): " + line);
        }
    }

    private CraftPlayer joinNow(String name, UUID uniqueId) {
        final CraftPlayer player = knownPlayer(name, uniqueId);
        if (player.isOnline()) {
            note(name + " is already online");
        } else {
            player.setOnline(true);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
        return player;
    }

    /** The player record for the name, created (offline) if new; uniqueId null keeps or derives it. */
    private CraftPlayer knownPlayer(String name, UUID uniqueId) {
        synchronized (players) {
            final String key = name.toLowerCase(Locale.ROOT);
            CraftPlayer player = players.get(key);
            if (player == null || uniqueId != null && !uniqueId.equals(player.getUniqueId())) {
                player = new CraftPlayer(this, name, uniqueId != null ? uniqueId
                        : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
                players.put(key, player);
            }
            return player;
        }
    }

    private CraftPlayer online(String name) {
        final CraftPlayer player = player(name);
        if (player == null || !player.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void quit(CraftPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
    }

    /** args: slot, material, optional display name. */
    private void hold(CraftPlayer player, String[] args) {
        final int slot = Integer.parseInt(args[0]);
        final Material material = Material.matchMaterial(args[1]);
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + args[1]);
        }
        final ItemStack item = new ItemStack(material);
        if (args.length > 2) {
            item.editMeta(meta -> meta.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(args[2])));
        }
        player.getInventory().setItem(slot, item);
        if (slot <= 8) {
            player.getInventory().setHeldItemSlot(slot);
        }
    }

    /** A player's typed line: a command goes through PlayerCommandPreprocessEvent first, as on Paper. */
    private void typed(CraftPlayer player, String text) {
        if (!text.startsWith("/")) {
            note("chat is not modelled, only commands: " + text);
            return;
        }
        final PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        final String command = withoutSlash(event.getMessage());
        if (command.startsWith(CraftClickCallbacks.COMMAND)) {
            if (!CraftClickCallbacks.run(command.substring(CraftClickCallbacks.COMMAND.length()), player)) {
                note(player.getName() + "'s click has expired or is used up");
            }
        } else if (!StandInCommands.dispatch(player, command)) {
            // What no plug-in command takes goes to the stand-in WorldEdit, whose commands FAWE
            // would have registered itself; it answers unknown ones.
            WorldEdit.getInstance().getPlatformManager().getPlatformCommandManager().handleCommandOnCurrentThread(
                    new CommandEvent(BukkitAdapter.adapt(player), withoutSlash(command).toLowerCase(Locale.ROOT)));
        }
    }

    private void dispatch(CommandSender sender, String command) {
        if (!StandInCommands.dispatch(sender, command)) {
            sender.sendMessage(Component.text("Unknown command", NamedTextColor.RED));
        }
    }

    private void click(CraftPlayer player, int n) {
        final List<ClickEvent> clicks = new ArrayList<>();
        synchronized (this) {
            final List<Component> messages = received.getOrDefault(player.getName().toLowerCase(Locale.ROOT), List.of());
            for (int i = messages.size() - 1; i >= 0 && clicks.isEmpty(); i--) {
                collectClicks(messages.get(i), clicks);
            }
        }
        if (n < 1 || n > clicks.size()) {
            note(player.getName() + "'s last message with clicks has " + clicks.size() + ", not a click " + n);
            return;
        }
        final ClickEvent click = clicks.get(n - 1);
        if (click.action() == ClickEvent.Action.RUN_COMMAND) {
            typed(player, click.value());
        } else {
            note("click " + n + " is " + click.action() + " " + click.value() + ", which runs nothing");
        }
    }

    private static void collectClicks(Component component, List<ClickEvent> clicks) {
        if (component.clickEvent() != null) {
            clicks.add(component.clickEvent());
        }
        component.children().forEach(child -> collectClicks(child, clicks));
    }

    private static String withoutSlash(String line) {
        return line.startsWith("/") ? line.substring(1) : line;
    }

    /** Prints and records a message; called by players and the console from any thread. */
    public synchronized void deliver(String receiverName, Component message) {
        final String key = receiverName.toLowerCase(Locale.ROOT);
        final String plain = PlainTextComponentSerializer.plainText().serialize(message).replaceAll("(?i)§[0-9a-fk-orx]", "");
        received.computeIfAbsent(key, k -> new ArrayList<>()).add(message);
        receivedText.computeIfAbsent(key, k -> new ArrayList<>()).add(plain);
        final String shown = colors ? LegacyComponentSerializer.legacyAmpersand().serialize(message) : plain;
        for (final String line : shown.split("\n", -1)) {
            System.out.println("[" + receiverName + "] " + line);
        }
        touch();
    }

    private static void note(String text) {
        System.out.println("* " + text);
    }

    private void touch() {
        lastActivity = System.currentTimeMillis();
    }

    /** Runs queued tasks until nothing was queued or sent for QUIET_MILLIS, or SETTLE_CAP_MILLIS passed. */
    private void settle() {
        touch();
        final long cap = System.currentTimeMillis() + SETTLE_CAP_MILLIS;
        try {
            for (long now = System.currentTimeMillis(); now - lastActivity < QUIET_MILLIS && now < cap;
                    now = System.currentTimeMillis()) {
                scheduler.runNext(QUIET_MILLIS - (now - lastActivity));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void runTasksFor(long millis) {
        final long end = System.currentTimeMillis() + millis;
        try {
            for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
                scheduler.runNext(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return players.values().stream().filter(CraftPlayer::isOnline).toList();
        }
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(String name) {
        // Exact name only; Paper's getPlayer(String) falls back to an online player whose name
        // starts with the given text.
        return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public World getWorld(String name) {
        // Case-sensitive here; Paper's server looks worlds up by lower-cased name.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public World getWorld(NamespacedKey key) {
        return world.getKey().equals(key) ? world : null;
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    /** The items dropped in the world, oldest first. */
    public List<ItemStack> droppedItems() {
        return world.dropped();
    }

    /** The one world every player is in; it keeps what is dropped in it. */
    private record StandInWorld(String name, NamespacedKey key, UUID uid, List<ItemStack> dropped) implements World {
        @Override
        public String getName() {
            return name;
        }

        @Override
        public NamespacedKey getKey() {
            return key;
        }

        @Override
        public UUID getUID() {
            return uid;
        }

        @Override
        public Item dropItem(Location location, ItemStack item) {
            // Only a copy is recorded, and the returned Item has no state; Paper spawns an item
            // entity in the world.
            final ItemStack copy = item.clone();
            dropped.add(copy);
            note("a " + copy.getType() + " was dropped");
            return new Item() {
            };
        }
    }

    /** The console: may do everything; its messages print as [Console]. */
    private final class Console implements ConsoleCommandSender {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void sendMessage(Identity source, Component message, MessageType type) {
            deliver(CONSOLE_NAME, message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public Server getServer() {
            return CraftServer.this;
        }
    }
}
