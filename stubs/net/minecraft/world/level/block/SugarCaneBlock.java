// Stand-in for the game's sugar cane: it survives on rigid support or on sugar cane below.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class SugarCaneBlock extends Block {
    public SugarCaneBlock() { super(false, PushReaction.POPPED); }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return canSupportRigidBlock(level, pos.below()) || level.getBlockState(pos.below()).is(this);
    }
}
