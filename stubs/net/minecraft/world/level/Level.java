// Stand-in for the game's client level: the loaded chunks, the build height and the world border.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class Level implements LevelReader {
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();

    public boolean isClientSide() { return true; }
    public int getMinY() { return -64; }
    public int getHeight() { return 384; }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinY() || pos.getY() >= getMinY() + getHeight();
    }

    /** The stand-in's level is its own chunk source. */
    public Level getChunkSource() { return this; }

    /** Gives null for a chunk that is not loaded; the stand-in never loads one on request. */
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) { return chunks.get(new ChunkPos(x, z)); }

    private LevelChunk chunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, false); }

    public LevelChunk load(int x, int z) { return chunks.computeIfAbsent(new ChunkPos(x, z), p -> new LevelChunk(this, p)); }

    public LevelChunk unload(int x, int z) { return chunks.remove(new ChunkPos(x, z)); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        // Like the game's client, an unloaded chunk or a position outside the build height reads as air.
        return chunk == null || isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    /** Gives the chunk's old state, or null when the chunk is not loaded or nothing changed. */
    public BlockState setBlock(BlockPos pos, BlockState state) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null || isOutsideBuildHeight(pos) ? null : chunk.setBlockState(pos, state, 3);
    }

    /** The stand-in has no light engine: full sky light everywhere, dimmed by the sky's darkening. */
    public int getRawBrightness(BlockPos pos, int skyDarken) { return Math.max(0, 15 - skyDarken); }

    public WorldBorder getWorldBorder() { return border; }
}
