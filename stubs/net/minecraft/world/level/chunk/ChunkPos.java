// Stand-in for the game's ChunkPos: a chunk's coordinates, each a block coordinate shifted right by 4.
package net.minecraft.world.level.chunk;

public record ChunkPos(int x, int z) {
}
