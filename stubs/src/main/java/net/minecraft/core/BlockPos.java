// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.core;

/** A block position; cloud looks up the (x, y, z) constructor for block predicates. */
public class BlockPos {
    /** Nothing here reads a position: the stand-in server has no blocks. */
    public BlockPos(int x, int y, int z) {
    }
}
