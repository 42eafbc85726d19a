/*
 * Predicts what an unextended piston or sticky piston would do if it extended now, using the
 * game's PistonStructureResolver. analyze reports the blocks that would move and be destroyed when
 * the push works. Otherwise it classifies the failure as an obstacle at a position, the push
 * limit, or a plain block, and unreadable state gives UNKNOWN. resolverRead sends reads through
 * the Observation that analyze places in ACTIVE on the current thread while resolve runs.
 */
package de.gallara.analysis;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public final class PistonLens {
    /**
     * Per-thread, so analyses on different threads each route reads into their own observation.
     */
    private static final ThreadLocal<Observation> ACTIVE = new ThreadLocal<>();
    public static BlockState resolverRead(Level world, BlockPos pos) {
        Observation observation = ACTIVE.get();
        return observation == null ? world.getBlockState(pos) : observation.read(pos);
    }

    public enum Status { POSSIBLE, BLOCKED, OBSTACLE, LIMIT, UNSUPPORTED, UNKNOWN, NOT_PISTON }
    public record Result(Status status, Direction direction, List<BlockPos> moved, List<BlockPos> destroyed,
            BlockPos obstruction, Observation observation, Set<BlockPos> attached) {
        public Result { moved = List.copyOf(moved); destroyed = List.copyOf(destroyed); attached = Set.copyOf(attached); }
    }

    public static Result analyze(Level level, Observation reads, BlockPos pos) {
        // UP is reported until the piston's facing has been read.
        Direction direction = Direction.UP;
        try {
            BlockState piston = reads.read(pos);
            if (piston.is(Blocks.PISTON_HEAD)) return empty(Status.UNSUPPORTED, direction, reads, null);
            if (!piston.is(Blocks.PISTON) && !piston.is(Blocks.STICKY_PISTON)) return empty(Status.NOT_PISTON, direction, reads, null);
            direction = piston.getValue(PistonBaseBlock.FACING);
            if (piston.getValue(PistonBaseBlock.EXTENDED)) return empty(Status.UNSUPPORTED, direction, reads, null);

            PistonStructureResolver resolver = new PistonStructureResolver(level, pos, direction, true);
            ACTIVE.set(reads);
            boolean resolved;
            // The finally clears the thread-local even when resolve throws, so later plain reads
            // go straight to the world.
            try { resolved = resolver.resolve(); } finally { ACTIVE.remove(); }
            if (resolved) {
                // Record the destination of every pushed block in the observation.
                for (BlockPos pushed : resolver.getToPush()) reads.read(pushed.relative(direction));
                // Blocks pulled in by sticking are the pushed set minus the straight run in front
                // of the piston. For example, a piston pushing three blocks in a line plus a slime
                // block beside the second leaves just that side block.
                Set<BlockPos> attached = new HashSet<>(resolver.getToPush());
                BlockPos direct = pos.relative(direction);
                while (attached.remove(direct)) direct = direct.relative(direction);
                return new Result(Status.POSSIBLE, direction, resolver.getToPush(), resolver.getToDestroy(), null, reads, attached);
            }

            // A front block that can be neither pushed nor popped is itself the obstruction.
            BlockPos front = pos.relative(direction);
            BlockState s = reads.read(front);
            if (s.getPistonPushReaction() != PushReaction.POPPED
                    && !PistonBaseBlock.isPushable(s, level, front, direction, false, direction)) {
                return empty(Status.OBSTACLE, direction, reads, front);
            }
            // After a failed resolve, each listed block's destination must be air or pushable with
            // destruction allowed; the piston's own position always counts as an obstacle.
            for (BlockPos dependency : resolver.getToPush()) {
                BlockPos destination = dependency.relative(direction);
                BlockState state = reads.read(destination);
                if (!destination.equals(pos)
                        && (state.isAir()
                        || PistonBaseBlock.isPushable(state, level, destination, direction, true, direction))) continue;
                return empty(Status.OBSTACLE, direction, reads, destination);
            }
            if (hasThirteenthDependency(level, reads, pos, direction, resolver.getToPush())) return empty(Status.LIMIT, direction, reads, null);
            // Thirteen pushable, non-air, non-popping blocks straight ahead also mean the limit
            // was hit; otherwise the push is simply blocked.
            boolean thirteen = true;
            for (int i = 1; i <= 13; i++) {
                BlockPos p = pos.relative(direction, i);
                BlockState state = reads.read(p);
                if (state.isAir() || state.getPistonPushReaction() == PushReaction.POPPED
                        || (!PistonBaseBlock.isPushable(state, level, p, direction, false, direction))) { thirteen = false; break; }
            }
            return empty(thirteen ? Status.LIMIT : Status.BLOCKED, direction, reads, null);
        } catch (Unavailable ex) {
            // Observation.read records a moving piston before throwing, so that state marks the
            // piston as mid-move instead of unknown.
            BlockState target = reads.states().get(pos);
            return empty(target != null && target.is(Blocks.MOVING_PISTON) ? Status.UNSUPPORTED : Status.UNKNOWN, direction, reads, null);
        }
    }

    private static Result empty(Status s, Direction d, Observation o, BlockPos obstruction) { return new Result(s, d, List.of(), List.of(), obstruction, o, Set.of()); }

    /**
     * Slime and honey are the only blocks treated as sticky here.
     */
    private static boolean sticky(BlockState state) { return state.is(Blocks.SLIME_BLOCK) || state.is(Blocks.HONEY_BLOCK); }

    /**
     * Any pair may stick except slime with honey, in either order.
     */
    private static boolean canStick(BlockState a, BlockState b) {
        return !(a.is(Blocks.SLIME_BLOCK) && b.is(Blocks.HONEY_BLOCK))
                && !(a.is(Blocks.HONEY_BLOCK) && b.is(Blocks.SLIME_BLOCK));
    }

    /** Whether a full set of twelve required blocks would pull in one more pushable block. */
    private static boolean hasThirteenthDependency(Level level, Observation reads, BlockPos piston,
            Direction push, List<BlockPos> required) {
        // Only a list of exactly twelve blocks can be one short of exceeding the limit.
        if (required.size() != 12) return false;
        for (BlockPos p : required) {
            BlockState state = reads.read(p);
            for (Direction connection : Direction.values()) {
                // Only a sticky block considers non-forward branches.
                if (connection != push && !sticky(state)) continue;
                BlockPos candidate = p.relative(connection);
                if (candidate.equals(piston) || required.contains(candidate)) continue;
                BlockState next = reads.read(candidate);
                // Air and blocks that pop are never pulled along, so they never count as a
                // thirteenth block.
                if (next.isAir() || next.getPistonPushReaction() == PushReaction.POPPED) continue;
                // A side branch counts only when the two blocks can stick to each other.
                if (connection != push && !canStick(state, next)) continue;
                if (PistonBaseBlock.isPushable(next, level, candidate, push, false, connection)) return true;
            }
        }
        return false;
    }
}
