// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.world.level.block.state.pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

/** A block of a world, as block predicates test it; cloud looks up the constructor. */
public class BlockInWorld {
    /** Nothing here reads the block: the stand-in server has no worlds of blocks. */
    public BlockInWorld(LevelReader level, BlockPos pos, boolean loadChunks) {
    }
}
