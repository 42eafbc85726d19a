/*
 * After each LevelChunk.setBlockState returns, this reports the position to GallaRaClient, but
 * only when the chunk's level is client-side and the call returned a previous state.
 */
package de.gallara.mixin;

import de.gallara.GallaRaClient;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Reports client-side block changes to GallaRa. */
@Mixin(LevelChunk.class)
public abstract class ChunkMixin {
    /**
     * The chunk's owning level, used to ignore server-side chunks.
     */
    @Shadow @Final private Level level;

    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void gallara$changed(BlockPos pos, BlockState state, int flags,
            CallbackInfoReturnable<BlockState> cir) {
        // A null return is treated as no change and is not reported.
        if (level.isClientSide() && cir.getReturnValue() != null) {
            GallaRaClient.changed(pos);
        }
    }
}
