/*
 * After Minecraft.pick returns, asks GallaRaClient to observe the target, so it sees the freshly
 * updated pick result.
 */
package de.gallara.mixin;

import de.gallara.GallaRaClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class TargetMixin {
    @Inject(method = "pick", at = @At("RETURN"))
    private void gallara$target(float partialTicks, CallbackInfo ci) {
        GallaRaClient.observeTarget();
    }
}
