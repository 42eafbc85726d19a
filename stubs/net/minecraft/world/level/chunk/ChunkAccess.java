// Stand-in for the game's ChunkAccess: a chunk that block states are read from.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    public abstract BlockState getBlockState(BlockPos pos);
}
