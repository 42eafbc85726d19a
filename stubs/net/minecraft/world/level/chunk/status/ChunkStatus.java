// Stand-in for the game's ChunkStatus: the stand-in's chunks are loaded whole or not at all.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { FULL }
