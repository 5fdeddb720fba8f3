// Stand-in for CraftBukkit (not served): only the shape cloud-bukkit looks up by reflection.
package org.bukkit.craftbukkit;

/** The server's world class; cloud finds its getHandle() to reach Minecraft's own world. */
public class CraftWorld {
    /** Minecraft's world behind this one: the stand-in server has none. */
    public Object getHandle() {
        // Unlike CraftBukkit, which returns its ServerLevel, this stub always throws.
        throw new UnsupportedOperationException("The stand-in server has no Minecraft world");
    }
}
