// Stand-in for the game's rail: it survives only on rigid support below and carries its shape.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.material.PushReaction;

/**
 * Concrete here with all rail shapes; the game's BaseRailBlock is abstract.
 */
public class BaseRailBlock extends Block {
    public static final Property<RailShape> SHAPE = new Property<>("shape", RailShape.values());

    public BaseRailBlock() { super(false, PushReaction.NORMAL, SHAPE); }

    public Property<RailShape> getShapeProperty() { return SHAPE; }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return canSupportRigidBlock(level, pos.below()); }
}
