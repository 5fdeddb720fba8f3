// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

/** An item's extra data; here only its custom display name. */
public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    /** The custom name, or null when none is set. */
    Component displayName();

    /** Sets the custom name; null removes it. */
    void displayName(Component displayName);

    ItemMeta clone();
}
