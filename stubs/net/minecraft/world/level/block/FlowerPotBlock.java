// Stand-in for the game's FlowerPotBlock, a kind that the stand-in gives no rule of its own.
package net.minecraft.world.level.block;

public abstract class FlowerPotBlock extends Block {
}
