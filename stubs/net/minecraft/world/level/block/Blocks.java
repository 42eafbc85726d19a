// Stand-in for the game's Blocks: the blocks that the mod and the stand-in's rules name.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    public static final Block AIR = new Block(false, PushReaction.NORMAL);
    public static final Block WATER = new Block(false, PushReaction.POPPED);
    public static final Block STONE = new Block();
    public static final Block DIRT = new Block();
    /**
     * Sand here is a plain block that never falls, unlike the game's.
     */
    public static final Block SAND = new Block();
    public static final Block OBSIDIAN = new Block(true, PushReaction.BLOCK);
    public static final Block PISTON = new PistonBaseBlock();
    public static final Block STICKY_PISTON = new PistonBaseBlock();
    /**
     * A plain block here, not the game's head kind.
     */
    public static final Block PISTON_HEAD = new Block(false, PushReaction.BLOCK);
    public static final Block MOVING_PISTON = new Block(false, PushReaction.BLOCK);
    public static final Block SLIME_BLOCK = new Block();
    public static final Block HONEY_BLOCK = new Block();
    public static final Block SCAFFOLDING = new ScaffoldingBlock();
    public static final Block TORCH = new BaseTorchBlock();
    public static final Block REPEATER = new DiodeBlock();
    public static final Block RAIL = new BaseRailBlock();
    public static final Block SUGAR_CANE = new SugarCaneBlock();

    private Blocks() {}
}
