// Stand-in for the game's BellBlock, a kind that the stand-in gives no rule of its own.
package net.minecraft.world.level.block;

public abstract class BellBlock extends Block {
}
