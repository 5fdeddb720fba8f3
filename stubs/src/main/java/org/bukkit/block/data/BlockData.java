// Stand-in for the Paper (Bukkit) API, not served: empty, javac needs it only because the real FAWE BukkitAdapter's overloads name it.
package org.bukkit.block.data;

/**
 * No members here, unlike Bukkit's BlockData, which offers getMaterial and more.
 */
public interface BlockData {
}
