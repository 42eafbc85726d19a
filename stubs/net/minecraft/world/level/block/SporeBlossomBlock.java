// Stand-in for the game's SporeBlossomBlock, a kind that the stand-in gives no rule of its own.
package net.minecraft.world.level.block;

public abstract class SporeBlossomBlock extends Block {
}
