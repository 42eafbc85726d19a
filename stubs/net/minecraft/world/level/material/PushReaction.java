// Stand-in for the game's PushReaction: how a block meets a piston.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, POPPED, BLOCK }
