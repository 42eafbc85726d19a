/*
 * Hooks the head of finalizeGizmoCollection so that the preview is drawn each time the renderer
 * reaches that step.
 */
package de.gallara.mixin;

import de.gallara.PreviewRenderer;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    /** Draws the preview before the gizmo collection is finalized. */
    @Inject(method = "finalizeGizmoCollection", at = @At("HEAD"))
    private void gallara$draw(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a LevelRenderer at compile
        // time.
        PreviewRenderer.draw((LevelRenderer)(Object)this);
    }
}
