// Stand-in for the Paper (Bukkit) API, not served: only the members this project calls, written from their callers.
package org.bukkit.entity;

/** An item dropped in a world; the plug-in calls none of its members. */
public interface Item {
}
