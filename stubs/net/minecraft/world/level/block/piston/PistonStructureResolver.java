// Stand-in for the game's PistonStructureResolver: gathers what a piston would push and destroy.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class PistonStructureResolver {
    private static final int MAX_PUSH = 12;

    private final Level level;
    private final BlockPos pistonPos;
    private final Direction pushDirection;
    private final List<BlockPos> toPush = new ArrayList<>();
    private final List<BlockPos> toDestroy = new ArrayList<>();

    public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending) {
        this.level = level;
        this.pistonPos = pistonPos;
        this.pushDirection = extending ? pistonDirection : pistonDirection.getOpposite();
    }

    public List<BlockPos> getToPush() { return toPush; }
    public List<BlockPos> getToDestroy() { return toDestroy; }

    /** False past twelve blocks, at an immovable block or at the piston itself; toPush keeps what was gathered until then. */
    public boolean resolve() {
        toPush.clear();
        toDestroy.clear();
        // Starts next to the piston in the push direction even when retracting; the game's
        // resolver, when retracting, starts two blocks out along the piston's facing instead.
        if (!addLine(pistonPos.relative(pushDirection)))
            return false;
        // Slime and honey take along the neighbours that stick to them, with the blocks in front of those.
        for (int i = 0; i < toPush.size(); i++) {
            BlockState sticky = level.getBlockState(toPush.get(i));
            if (!sticky.is(Blocks.SLIME_BLOCK) && !sticky.is(Blocks.HONEY_BLOCK))
                continue;
            for (Direction side : Direction.values()) {
                BlockPos pos = toPush.get(i).relative(side);
                BlockState state = level.getBlockState(pos);
                if (side == pushDirection || pos.equals(pistonPos) || state.isAir() || toPush.contains(pos)
                        || state.getPistonPushReaction() != PushReaction.NORMAL
                        || !PistonBaseBlock.isPushable(state, level, pos, pushDirection, false, side)
                        || (sticky.is(Blocks.SLIME_BLOCK) && state.is(Blocks.HONEY_BLOCK))
                        || (sticky.is(Blocks.HONEY_BLOCK) && state.is(Blocks.SLIME_BLOCK)))
                    continue;
                if (!addLine(pos))
                    return false;
            }
        }
        return true;
    }

    private boolean addLine(BlockPos start) {
        for (BlockPos pos = start; ; pos = pos.relative(pushDirection)) {
            if (pos.equals(pistonPos))
                return false;
            BlockState state = level.getBlockState(pos);
            if (state.isAir() || toPush.contains(pos))
                return true;
            if (!PistonBaseBlock.isPushable(state, level, pos, pushDirection, true, pushDirection))
                return false;
            if (state.getPistonPushReaction() == PushReaction.POPPED) {
                if (!toDestroy.contains(pos))
                    toDestroy.add(pos);
                return true;
            }
            if (toPush.size() == MAX_PUSH)
                return false;
            toPush.add(pos);
        }
    }
}
