// Stand-in for the game's piston: its facing, whether it is extended, and which blocks it may move.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;

public class PistonBaseBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.values());
    public static final Property<Boolean> EXTENDED = new Property<>("extended", false, true);

    public PistonBaseBlock() { super(true, PushReaction.NORMAL, FACING, EXTENDED); }

    /** Obsidian, an extended piston and anything outside the border or the build height stay; a popped block only goes when destroying is allowed. */
    public static boolean isPushable(BlockState state, Level level, BlockPos pos, Direction movement, boolean allowDestroy, Direction pistonFacing) {
        if (level.isOutsideBuildHeight(pos) || !level.getWorldBorder().isWithinBounds(pos))
            return false;
        if (state.isAir())
            return true;
        if (state.getBlock() instanceof PistonBaseBlock && state.getValue(EXTENDED))
            return false;
        return switch (state.getPistonPushReaction()) {
            case BLOCK -> false;
            case POPPED -> allowDestroy;
            case NORMAL -> true;
        };
    }
}
