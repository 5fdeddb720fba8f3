// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.world.level;

/** Read access to a world; a parameter type of BlockInWorld's constructor. */
public interface LevelReader {
}
