// Stand-in for the Paper (Bukkit) API (not served): an empty shape, only because cloud-bukkit registers a parser for this type.
package org.bukkit.enchantments;

/** An item enchantment; only cloud's enchantment parser names it. */
public abstract class Enchantment {
}
