/*
 * Runs at the head of MultiPlayerGameMode's startDestroyBlock and continueDestroyBlock and asks
 * GallaRaClient.blockBreak about the position. A true answer ends the call with false, so the game
 * mode neither starts nor continues that break.
 */
package de.gallara.mixin;

import de.gallara.GallaRaClient;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public abstract class GameModeMixin {
    /** Protection refuses the break before the game mode starts or goes on with it. */
    @Inject(method = { "startDestroyBlock", "continueDestroyBlock" }, at = @At("HEAD"), cancellable = true)
    private void gallara$guard(BlockPos pos, Direction face, CallbackInfoReturnable<Boolean> cir) {
        if (GallaRaClient.blockBreak(pos)) {
            // setReturnValue on a cancellable callback also cancels the method, so none of the
            // game mode's own code runs for this position.
            cir.setReturnValue(false);
        }
    }
}
