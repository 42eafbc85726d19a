/*
 * Caches and records every block state and brightness value that an analysis reads, so a repeated
 * read within one analysis gives the same answer. The whole set of inputs can later be rechecked
 * with unchanged. Reads go to a Source, and source(Level) builds one over a live level that reads
 * only loaded, fully generated chunks. Limits and unreadable states surface as Unavailable.
 */
package de.gallara.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** Records every block state and light value read from a source. */
public final class Observation {
    public interface Source {
        BlockState read(BlockPos p);
        int minY();
        int height();
        /** Raw brightness at the position; unavailable unless the source provides it. */
        default int brightness(BlockPos pos, int skyDarken) { throw new Unavailable(); }
    }
    public static Source source(Level level) { return new Source() {
        public BlockState read(BlockPos p) {
            if (level.isOutsideBuildHeight(p)) throw new Unavailable();
            // Shifting by 4 turns block coordinates into chunk coordinates, rounding down: x = -1
            // gives chunk -1 and x = 17 gives chunk 1. With load false, an absent chunk comes back
            // as null.
            ChunkAccess chunk = level.getChunkSource().getChunk(p.getX() >> 4, p.getZ() >> 4, ChunkStatus.FULL, false);
            if (chunk == null) throw new Unavailable();
            return chunk.getBlockState(p);
        }
        public int minY() { return level.getMinY(); }
        public int height() { return level.getHeight(); }
        public int brightness(BlockPos pos, int skyDarken) {
            // The block read throws Unavailable for unreadable positions before any light is
            // queried.
            read(pos);
            return level.getRawBrightness(pos, skyDarken);
        }
    }; }
    private final Source source;
    private final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    public record LightRead(BlockPos pos, int skyDarken) {}
    private final Map<LightRead, Integer> light = new LinkedHashMap<>();
    public Observation(Source source) { this.source = source; }
    public BlockState read(BlockPos pos) {
        BlockPos key = pos.immutable();
        // At most 512 distinct positions are recorded; positions already recorded can still be
        // read after the cap is reached.
        if (states.size() >= 512 && !states.containsKey(key)) throw new Unavailable();
        BlockState state = states.computeIfAbsent(key, source::read);
        // The moving piston state is stored before this throw, so callers can still find it
        // through states().
        if (state.is(Blocks.MOVING_PISTON)) throw new Unavailable();
        return state;
    }
    public Source source() { return source; }
    public int brightness(BlockPos pos, int skyDarken) {
        // Reading the block first records the position and applies the same cap and checks as a
        // block read.
        read(pos);
        return light.computeIfAbsent(new LightRead(pos.immutable(), skyDarken), p -> source.brightness(p.pos(), p.skyDarken()));
    }
    public Map<LightRead, Integer> light() { return Map.copyOf(light); }
    public Map<BlockPos, BlockState> states() { return Map.copyOf(states); }
    public boolean contains(BlockPos p) { return states.containsKey(p); }
    /** Whether every recorded read still matches the source. */
    public boolean unchanged() {
        try {
            // Fresh reads bypass the cache and are compared by identity; any Unavailable counts as
            // a change.
            for (var entry : states.entrySet()) if (source.read(entry.getKey()) != entry.getValue()) return false;
            for (var entry : light.entrySet()) if (source.brightness(entry.getKey().pos(), entry.getKey().skyDarken()) != entry.getValue()) return false;
            return true;
        } catch (Unavailable ex) { return false; }
    }
}
