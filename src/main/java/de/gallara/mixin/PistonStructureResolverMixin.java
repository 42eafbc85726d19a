/*
 * Replaces each Level.getBlockState call in every method of PistonStructureResolver with
 * PistonLens.resolverRead on the same level and position. This sends every block read made while a
 * piston structure is resolved through PistonLens.
 */
package de.gallara.mixin;

import de.gallara.analysis.PistonLens;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(PistonStructureResolver.class)
public abstract class PistonStructureResolverMixin {
    /** Lets PistonLens record every block the resolver reads while it previews a piston. */
    @Redirect(method = "*", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;"))
    private BlockState gallara$read(Level level, BlockPos pos) {
        // The original call no longer runs, so whatever resolverRead returns is the only state the
        // resolver sees for this position.
        return PistonLens.resolverRead(level, pos);
    }
}
