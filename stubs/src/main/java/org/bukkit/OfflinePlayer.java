// Stand-in for the Paper (Bukkit) API (not served): an empty shape, only because cloud-bukkit registers a parser for this type.
package org.bukkit;

/** A player who may be offline; only cloud's offline-player parser names it. */
public interface OfflinePlayer {
}
