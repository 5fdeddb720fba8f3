// Stand-in host (not Paper): the stand-in server's item meta.
package org.bukkit.craftbukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.meta.ItemMeta;

/** Item meta holding only a display name, the one piece of item data the plug-in uses. */
public class CraftMetaItem implements ItemMeta {
    private Component displayName;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public Component displayName() {
        return displayName;
    }

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            return (CraftMetaItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
