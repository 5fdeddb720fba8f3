// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.inventory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

/** A stack of one material with an amount and, optionally, a custom display name. */
public class ItemStack implements Cloneable {
    /** First byte of {@link #serializeAsBytes()}, so other data is refused. */
    private static final int FORMAT = 1;

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** Air, or nothing left in the stack. */
    public boolean isEmpty() {
        return type.isAir() || amount <= 0;
    }

    /** A copy of the meta (changes need {@link #editMeta}); null for air, which has none. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) {
            return null;
        }
        return meta == null ? new CraftMetaItem() : meta.clone();
    }

    /** Edits the meta in place; false for air, which has none. */
    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        final ItemMeta edited = getItemMeta();
        if (edited == null) {
            return false;
        }
        consumer.accept(edited);
        meta = edited;
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            final ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Type, amount and display name as bytes, read back by {@link #deserializeBytes}. */
    public byte[] serializeAsBytes() {
        if (type.isAir()) {
            throw new IllegalArgumentException("air cannot be serialized");
        }
        // These bytes are this stub's own and keep only type, amount and name, so they cannot be
        // read by Paper's deserializeBytes, nor Paper's by this one.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(FORMAT);
            out.writeUTF(type.name());
            out.writeInt(amount);
            final Component name = displayName();
            out.writeBoolean(name != null);
            if (name != null) {
                out.writeUTF(LegacyComponentSerializer.legacySection().serialize(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public static ItemStack deserializeBytes(byte[] bytes) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            if (in.readByte() != FORMAT) {
                throw new IllegalArgumentException("Not a serialized item stack");
            }
            final ItemStack stack = new ItemStack(Material.valueOf(in.readUTF()), in.readInt());
            if (in.readBoolean()) {
                final Component name = LegacyComponentSerializer.legacySection().deserialize(in.readUTF());
                stack.editMeta(meta -> meta.displayName(name));
            }
            return stack;
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a serialized item stack", e);
        }
    }

    private Component displayName() {
        return meta == null ? null : meta.displayName();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack that && type == that.type && amount == that.amount
                && Objects.equals(displayName(), that.displayName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, displayName());
    }

    @Override
    public String toString() {
        final Component name = displayName();
        return "ItemStack{" + type + " x " + amount
                + (name == null ? "" : ", " + LegacyComponentSerializer.legacyAmpersand().serialize(name)) + "}";
    }
}
