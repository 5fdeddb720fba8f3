// Stand-in for the Paper (Bukkit) API (not served): an empty shape, only because cloud-bukkit registers a parser for this type.
package org.bukkit;

/** A position in a world; only cloud's location parsers name it, and the plug-in has none. */
public class Location {
}
