// Stand-in for the game's repeater: it survives only on rigid support below.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class DiodeBlock extends Block {
    public DiodeBlock() { super(false, PushReaction.POPPED); }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return canSupportRigidBlock(level, pos.below()); }
}
