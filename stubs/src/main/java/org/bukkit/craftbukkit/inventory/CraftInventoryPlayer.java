// Stand-in host (not Paper): the stand-in server's player inventory.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * 36 storage slots. As on a server, setItem stores a copy, while getItem returns the stored stack
 * itself, so changes made through it show in the inventory until the slot is set again.
 */
public class CraftInventoryPlayer implements PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.isEmpty() ? null : item.clone();
    }

    @Override
    public ItemStack getItemInMainHand() {
        final ItemStack held = slots[heldSlot];
        return held != null ? held : new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldSlot = slot;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        final HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Only empty slots are filled, unlike Bukkit, which first tops up matching stacks and
            // splits by max stack size.
            final int free = Arrays.asList(slots).indexOf(null);
            if (free < 0) {
                leftOver.put(i, items[i]);
            } else {
                setItem(free, items[i]);
            }
        }
        return leftOver;
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
    }
}
