// Stand-in for the game's Block: whether it gives rigid support, how it meets a piston, and when it survives.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;

public class Block {
    private final boolean solid;
    private final PushReaction pushReaction;
    private final BlockState defaultState;

    /** A solid block that pistons push. */
    public Block() { this(true, PushReaction.NORMAL); }

    public Block(boolean solid, PushReaction pushReaction, Property<?>... properties) {
        this.solid = solid;
        this.pushReaction = pushReaction;
        Map<Property<?>, Object> values = new HashMap<>();
        for (Property<?> property : properties)
            values.put(property, property.getPossibleValues().get(0));
        defaultState = BlockState.of(this, values);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public PushReaction getPushReaction() { return pushReaction; }

    public static boolean canSupportRigidBlock(LevelReader level, BlockPos pos) { return level.getBlockState(pos).getBlock().solid; }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** A block that can no longer survive leaves its fluid, or air. */
    public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return canSurvive(state, level, pos) ? state : state.getFluidState().createLegacyBlock();
    }
}
