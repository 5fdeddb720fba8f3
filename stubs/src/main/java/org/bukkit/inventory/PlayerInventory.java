// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.inventory;

import java.util.HashMap;

/** A player's 36 storage slots (0-8 the hotbar) and which hotbar slot is held. */
public interface PlayerInventory {
    /** The item in the slot, or null when the slot is empty. */
    ItemStack getItem(int index);

    /** Puts a copy of the item in the slot; null (or an empty stack) clears it. */
    void setItem(int index, ItemStack item);

    /** The held item; an AIR stack when the hand is empty, never null. */
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    int getHeldItemSlot();

    /** @throws IllegalArgumentException unless 0 &lt;= slot &lt;= 8 */
    void setHeldItemSlot(int slot);

    /** Puts each item in the first empty slot; returns, by argument index, those that did not fit. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    void clear();
}
