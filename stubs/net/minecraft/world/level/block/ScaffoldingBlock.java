// Stand-in for the game's scaffolding: its distance from support, 7 meaning it has none.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;

public class ScaffoldingBlock extends Block {
    public static final Property<Integer> DISTANCE = new Property<>("distance", 7, 0, 1, 2, 3, 4, 5, 6);

    public ScaffoldingBlock() { super(false, PushReaction.POPPED, DISTANCE); }

    /** 0 on rigid support, the distance of the scaffold below, else one more than the nearest side scaffold. */
    public static int getDistance(LevelReader level, BlockPos pos) {
        if (Block.canSupportRigidBlock(level, pos.below()))
            return 0;
        BlockState below = level.getBlockState(pos.below());
        if (below.is(Blocks.SCAFFOLDING))
            return below.getValue(DISTANCE);
        int distance = 7;
        for (Direction side : new Direction[] { Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST }) {
            BlockState state = level.getBlockState(pos.relative(side));
            if (state.is(Blocks.SCAFFOLDING))
                distance = Math.min(distance, state.getValue(DISTANCE) + 1);
        }
        return distance;
    }
}
