// Stand-in for the game's AbstractSkullBlock, a kind that the stand-in gives no rule of its own.
package net.minecraft.world.level.block;

public abstract class AbstractSkullBlock extends Block {
}
