// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.commands.synchronization;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The registry of Minecraft's own Brigadier argument types. cloud looks up an entry by id and
 * the entries by ArgumentType class; the stand-in server has none, so cloud falls back to its
 * own parsers (it catches the IllegalArgumentException it raises for a missing entry).
 */
public class ArgumentTypes {
    private static final Map<Class<?>, Object> BY_CLASS = Map.of();

    private ArgumentTypes() {
    }

    /** The entry registered under the id: none here. */
    private static Object get(ResourceLocation id) {
        return null;
    }
}
