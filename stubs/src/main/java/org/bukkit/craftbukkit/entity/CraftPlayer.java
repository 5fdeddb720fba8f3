// Stand-in host (not Paper): the stand-in server's player.
package org.bukkit.craftbukkit.entity;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player of the stand-in server. It outlives a quit (keeping inventory, op and permissions) and
 * hands every message it is sent to the server, which prints and records it.
 */
public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uniqueId;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private volatile boolean op;
    private volatile boolean online;

    public CraftPlayer(CraftServer server, String name, UUID uniqueId) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public CraftServer getServer() {
        return server;
    }

    @Override
    public World getWorld() {
        // Always the server's first world, unlike Paper, where it is the world the player is in.
        return server.getWorlds().get(0);
    }

    @Override
    public Location getLocation() {
        // A new Location on each call that follows no movement, unlike Paper, where it is the
        // player's current position.
        return new Location();
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Grants one permission node. */
    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        // Op grants every node here; on Paper, op grants only nodes whose default includes ops.
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
    }

    /** Where every adventure sendMessage variant ends up. */
    @Override
    @SuppressWarnings("deprecation")
    public void sendMessage(Identity source, Component message, MessageType type) {
        server.deliver(name, message);
    }

    /** Nothing to re-send: the stand-in server has no client. */
    @Override
    public void updateCommands() {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CraftPlayer that && uniqueId.equals(that.uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
