// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.core;

/** Minecraft's registries; cloud takes this as the tag container type of block predicates. */
public interface Registry<T> {
}
