// Stand-in for the Paper (Bukkit) API (not served): an empty shape; cloud-bukkit registers a parser for this type.
package org.bukkit;

/** A position in a world; the stand-in server does not model positions, so it holds none. */
public class Location {
}
