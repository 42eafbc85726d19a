// Stand-in for the game's BlockState: a block with property values, one shared instance for each combination.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private static final Map<BlockState, BlockState> SHARED = new ConcurrentHashMap<>();

    private final Block block;
    private final Map<Property<?>, Object> values;

    private BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    /** The shared instance for the block with these values. */
    public static BlockState of(Block block, Map<Property<?>, Object> values) {
        BlockState state = new BlockState(block, values);
        return SHARED.computeIfAbsent(state, s -> s);
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    /**
     * Only Blocks.AIR counts as air in this stub, unlike the game, where cave air and void air are
     * air too.
     */
    public boolean isAir() { return block == Blocks.AIR; }
    public Collection<Property<?>> getProperties() { return values.keySet(); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " of this block");
        return (T) values.get(property);
    }

    public <T, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on this block");
        Map<Property<?>, Object> next = new HashMap<>(values);
        next.put(property, value);
        return of(block, next);
    }

    /**
     * Only the water block holds water in this stub, unlike the game, where a waterlogged block
     * also gives a water fluid state.
     */
    public FluidState getFluidState() { return block == Blocks.WATER ? FluidState.WATER : FluidState.EMPTY; }
    public PushReaction getPistonPushReaction() { return block.getPushReaction(); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return block.updateShape(this, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
}
