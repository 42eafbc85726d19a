// Stand-in for the game's FluidState: a block holds water or no fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public enum FluidState {
    EMPTY, WATER;

    /** The block that the fluid leaves behind when its block is removed. */
    public BlockState createLegacyBlock() { return (this == WATER ? Blocks.WATER : Blocks.AIR).defaultBlockState(); }
}
