/*
 * Predicts which blocks would break in a chain when one block is removed, working only on block
 * states read through an Observation. analyze replaces the target with whatever its fluid leaves
 * behind, then walks outward breadth-first. Each changed position updates its six neighbours,
 * reaction decides each neighbour's new state, and every change is written into the shared changes
 * map and queued in turn. Scaffolding is handled as a whole connected group whose support
 * distances scaffold and distances recompute. A read that throws Unavailable, or a walk that grows
 * too long, yields a result marked as not known rather than an exception.
 */
package de.gallara.analysis;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AbstractBannerBlock;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.BaseCoralPlantTypeBlock;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.BigDripleafBlock;
import net.minecraft.world.level.block.BigDripleafStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.FrogspawnBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.GrowingPlantBlock;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.HangingRootsBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.MossyCarpetBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SnifferEggBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SporeBlossomBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.TurtleEggBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class BeforeBreak {
    /**
     * affected lists the positions predicted to break because of the target, in the order they
     * were found. known is false when any part of the walk could not be completed, so the list may
     * then be incomplete. The compact constructor stores an unmodifiable copy of the list.
     */
    public record Result(BlockPos target, List<BlockPos> affected, boolean known, Observation observation) {
        public Result { affected = List.copyOf(affected); }
    }
    /**
     * Only blocks of these kinds are examined by analyze; any other block next to a change is
     * skipped, so a kind absent here is never reported as breaking. The test uses instanceof, so
     * subclasses of these types count too.
     */
    public static boolean supported(BlockState s) {
        Block b = s.getBlock();
        return b instanceof BaseTorchBlock
                || b instanceof RedstoneWireBlock
                || b instanceof DiodeBlock
                || b instanceof LeverBlock
                || b instanceof ButtonBlock
                || b instanceof LadderBlock
                || b instanceof BaseRailBlock
                || b instanceof VegetationBlock
                || b instanceof BambooSaplingBlock
                || b instanceof BambooStalkBlock
                || b instanceof GrowingPlantBlock
                || b instanceof SugarCaneBlock
                || b instanceof CactusBlock
                || b instanceof CocoaBlock
                || b instanceof ChorusPlantBlock
                || b instanceof ChorusFlowerBlock
                || b instanceof BigDripleafBlock
                || b instanceof BigDripleafStemBlock
                || b instanceof HangingRootsBlock
                || b instanceof SporeBlossomBlock
                || b instanceof HangingMossBlock
                || b instanceof VineBlock
                || b instanceof MultifaceBlock
                || b instanceof PointedDripstoneBlock
                || b instanceof AmethystClusterBlock
                || b instanceof BaseCoralPlantTypeBlock
                || b instanceof TripWireHookBlock
                || b instanceof BasePressurePlateBlock
                || b instanceof BellBlock
                || b instanceof GrindstoneBlock
                || b instanceof SignBlock
                || b instanceof AbstractBannerBlock
                || b instanceof AbstractSkullBlock
                || b instanceof LanternBlock
                || b instanceof CarpetBlock
                || b instanceof MossyCarpetBlock
                || b instanceof SnowLayerBlock
                || b instanceof FlowerPotBlock
                || b instanceof AbstractCandleBlock
                || b instanceof DoorBlock
                || b instanceof ScaffoldingBlock
                || b instanceof TurtleEggBlock
                || b instanceof SnifferEggBlock
                || b instanceof FrogspawnBlock
                || b instanceof BaseFireBlock;
    }

    /**
     * True when a rail lacks rigid support: first below it, and for the four ascending shapes also
     * on the side it climbs toward. For example, ASCENDING_EAST at p needs both p.below() and
     * p.east(). Flat and curved shapes map to null and need only the block below. Non-rail states
     * always give false.
     */
    public static boolean railFalls(BlockState s, LevelReader view, BlockPos p) {
        if (!(s.getBlock() instanceof BaseRailBlock rail)) return false;
        if (!Block.canSupportRigidBlock(view, p.below())) return true;
        BlockPos support = switch (s.getValue(rail.getShapeProperty())) {
            case ASCENDING_EAST -> p.east();
            case ASCENDING_WEST -> p.west();
            case ASCENDING_NORTH -> p.north();
            case ASCENDING_SOUTH -> p.south();
            default -> null;
        };
        return support != null && !Block.canSupportRigidBlock(view, support);
    }

    /**
     * Work counts dequeued positions; going past 2048 ends the walk with known false but keeps
     * everything found so far, because affected lives outside the try.
     */
    public static Result analyze(Observation reads, BlockPos target) {
        Set<BlockPos> affected = new LinkedHashSet<>();
        boolean known = true;
        try {
            // The before view shows the world as read, while the after view starts with only the
            // target replaced; changes keeps growing as the walk proceeds.
            var before = VirtualView.create(reads, null);
            Map<BlockPos, BlockState> changes = new LinkedHashMap<>();
            changes.put(target.immutable(), removed(reads.read(target)));
            var after = VirtualView.overlay(reads, changes);
            Deque<BlockPos> queue = new ArrayDeque<>();
            // Positions of scaffolding whose group has already been recomputed. The set is cleared
            // after every ordinary change, so a later change makes those groups be checked again.
            Set<BlockPos> settledScaffolds = new HashSet<>();
            queue.add(target.immutable());
            int work = 0;
            while (!queue.isEmpty()) {
                if (++work > 2048) throw new Unavailable();
                BlockPos changedPos = queue.removeFirst();
                for (Direction direction : Direction.values()) {
                    BlockPos p = changedPos.relative(direction);
                    // A failure for one neighbour only marks the result unknown; the remaining
                    // directions and queued positions are still processed.
                    try {
                        BlockState s = after.getBlockState(p);
                        if (!supported(s)) continue;
                        if (s.getBlock() instanceof ScaffoldingBlock) {
                            // Meeting any member of an unsettled scaffolding group recomputes the
                            // whole group at once instead of updating this single piece.
                            if (!settledScaffolds.contains(p)) scaffold(reads, before, after, changes, queue, affected, settledScaffolds, p);
                            continue;
                        }
                        BlockState original = reads.read(p);
                        // A block that already cannot survive, or a rail that already falls, in
                        // the unchanged world is not blamed on the target and is skipped.
                        if (!original.canSurvive(before, p) || railFalls(original, before, p)) continue;
                        // The side passed is the one of p that faces changedPos. For example, if
                        // changedPos is below p, then direction is DOWN from changedPos to p, and
                        // the side passed is UP.
                        BlockState next = reaction(s, after, p, direction.getOpposite(), changedPos);
                        if (next == s) continue;
                        // A break is counted only if the same update in the before view would keep
                        // the block; if it would break anyway, it is neither reported nor
                        // propagated. The stored state is normalised to removed(s), so a
                        // waterlogged block leaves its fluid.
                        if (next.isAir() || next == removed(s)) {
                            BlockState baseline = reaction(original, before, p, direction.getOpposite(), changedPos);
                            if (baseline.isAir() || baseline == removed(original)) continue;
                            affected.add(p);
                            next = removed(s);
                        }
                        // Changes that are not breaks, such as a new shape, are still recorded and
                        // propagated but not counted in affected.
                        changes.put(p, next);
                        settledScaffolds.clear();
                        queue.addLast(p);
                    } catch (Unavailable ex) { known = false; }
                }
            }
        } catch (Unavailable ex) { known = false; }
        // The broken block is the cause, so it is never returned among the affected positions.
        affected.remove(target);
        return new Result(target.immutable(), new ArrayList<>(affected), known, reads);
    }

    /**
     * The state left when a block disappears is the block form of its fluid. This is air when the
     * block holds no fluid, and water for a waterlogged block.
     */
    private static BlockState removed(BlockState state) { return state.getFluidState().createLegacyBlock(); }

    /**
     * Returns the state the block at p would take in view after its neighbour on the given side
     * changed; air or removed(state) means the block breaks.
     */
    private static BlockState reaction(BlockState state, LevelReader view, BlockPos p, Direction direction, BlockPos neighbor) {
        Block block = state.getBlock();
        if (block instanceof BaseRailBlock) return railFalls(state, view, p) ? removed(state) : state;
        // For these kinds, updateShape is not consulted; the verdict rests on canSurvive alone.
        if (block instanceof DiodeBlock || block instanceof PointedDripstoneBlock) {
            return state.canSurvive(view, p) ? state : removed(state);
        }
        if (block instanceof AttachedStemBlock) {
            return state.canSurvive(view, p) ? state : removed(state);
        }
        // NO_TICKS and a random source with a fixed seed make this call give the same result for
        // the same inputs, so the before and after runs can be compared.
        BlockState next = state.updateShape(view, VirtualView.NO_TICKS, p, direction, neighbor, view.getBlockState(neighbor), RandomSource.create(0L));
        boolean delayed = block instanceof GrowingPlantBlock
                || block instanceof BambooStalkBlock
                || block instanceof SugarCaneBlock
                || block instanceof CactusBlock
                || block instanceof ChorusPlantBlock
                || block instanceof ChorusFlowerBlock
                || block instanceof BigDripleafStemBlock
                || block instanceof HangingMossBlock;
        // For these kinds the shape update alone is not the verdict: if canSurvive fails, the
        // block counts as removed, whatever updateShape returned.
        if (delayed && !state.canSurvive(view, p)) return removed(state);
        return next;
    }

    /**
     * Recomputes support distances for the whole scaffolding group containing start. It records
     * each piece whose distance changes or reaches 7, and queues each such piece for further
     * updates.
     */
    private static void scaffold(Observation reads, LevelReader before, LevelReader after, Map<BlockPos, BlockState> changes, Deque<BlockPos> updates, Set<BlockPos> affected, Set<BlockPos> settled, BlockPos start) {
        Set<BlockPos> component = new LinkedHashSet<>();
        Deque<BlockPos> frontier = new ArrayDeque<>();
        component.add(start);
        frontier.add(start);
        while (!frontier.isEmpty()) {
            BlockPos p = frontier.removeFirst();
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                // The group is gathered from the world as read, so it also includes pieces the
                // walk has already changed or removed.
                if (reads.read(n).is(Blocks.SCAFFOLDING) && component.add(n)) frontier.add(n);
            }
        }
        // The distances computed for the unchanged world must reproduce the world's own values
        // before the after view is trusted.
        var oldDistances = distances(reads, before, component);
        for (BlockPos p : component) {
            // Only a stable component whose computed distances match the world can be predicted.
            if (oldDistances.get(p).getValue(ScaffoldingBlock.DISTANCE) == 7
                    || oldDistances.get(p).getValue(ScaffoldingBlock.DISTANCE) != reads.read(p).getValue(ScaffoldingBlock.DISTANCE)) {
                // Throwing here makes analyze mark the whole result unknown.
                throw new Unavailable();
            }
        }
        var newDistances = distances(reads, after, component);
        // Marking the group settled stops its other members from triggering the same recomputation
        // until some ordinary change clears the set.
        settled.addAll(component);
        for (var entry : newDistances.entrySet()) {
            BlockPos p = entry.getKey();
            BlockState next = entry.getValue();
            // Pieces that are no longer scaffolding in the after view, such as an already removed
            // target, are left alone.
            if (!next.is(Blocks.SCAFFOLDING)) continue;
            // A distance of 7 means no support path remains, so the piece falls and is counted.
            if (next.getValue(ScaffoldingBlock.DISTANCE) == 7) {
                affected.add(p);
                next = removed(next);
            }
            // Only real differences are queued, so an unchanged group ends the walk at this point.
            if (after.getBlockState(p) != next) {
                changes.put(p, next);
                updates.addLast(p);
            }
        }
    }

    /**
     * Finds the settled scaffolding distances for the group in base. Every piece starts at 7 and
     * is lowered by repeated passes of ScaffoldingBlock.getDistance, evaluated through view, an
     * overlay of values on base.
     */
    private static Map<BlockPos, BlockState> distances(Observation reads, LevelReader base, Set<BlockPos> component) {
        Map<BlockPos, BlockState> values = new LinkedHashMap<>();
        // Wraps base as a source, but takes its height bounds from the original source so the
        // overlay covers the same vertical range.
        var source = new Observation.Source() {
            public BlockState read(BlockPos p) { return base.getBlockState(p); }
            public int minY() { return reads.source().minY(); }
            public int height() { return reads.source().height(); }
        };
        var view = VirtualView.overlay(new Observation(source), values);
        for (BlockPos p : component) {
            BlockState state = base.getBlockState(p);
            // Non-scaffolding members keep their state, so they never count as a support distance.
            values.put(p, state.is(Blocks.SCAFFOLDING) ? state.setValue(ScaffoldingBlock.DISTANCE, 7) : state);
        }
        boolean changed;
        int passes = 0;
        do {
            changed = false;
            // Values can settle as slowly as one piece per pass. Three stacked pieces visited top
            // first, each taking its value from the piece below, need four passes, which is
            // exactly size + 1; a further pass throws.
            if (++passes > component.size() + 1) throw new Unavailable();
            for (BlockPos p : component) {
                BlockState state = values.get(p);
                if (!state.is(Blocks.SCAFFOLDING)) continue;
                int distance = ScaffoldingBlock.getDistance(view, p);
                if (distance != state.getValue(ScaffoldingBlock.DISTANCE)) {
                    values.put(p, state.setValue(ScaffoldingBlock.DISTANCE, distance));
                    changed = true;
                }
            }
        } while (changed);
        return values;
    }
}
