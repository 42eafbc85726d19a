/*
 * Draws the current preview frame in the world as outlined, labeled block boxes and arrows,
 * skipping it while the HUD is hidden, a screen is open or the config has not loaded yet.
 */
package de.gallara;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PreviewRenderer {

    public static void draw(LevelRenderer renderer) {
        if (GallaRaClient.config == null
                || Minecraft.getInstance().gui.hud.isHidden()
                || Minecraft.getInstance().gui.screen() != null)
            return;
        // Reads the published frame once so all gizmos drawn come from the same snapshot.
        PreviewFrame frame = GallaRaClient.frame;

        // Gizmos created inside this scope belong to the current render frame's collection and are
        // released when it closes.
        try (Gizmos.TemporaryCollection ignored = renderer.collectPerFrameRenderThreadGizmos()) {
            for (PreviewFrame.Box box : frame.boxes()) {
                // Inflating the box by 0.005 places the outline just outside the block's faces;
                // always-on-top keeps it visible through terrain.
                Gizmos.cuboid(new AABB(box.pos()).inflate(0.005), GizmoStyle.stroke(box.color(), GallaRaClient.config.lineWidth))
                        .setAlwaysOnTop();
                Gizmos.billboardText(box.label(), Vec3.atCenterOf(box.pos()),
                        TextGizmo.Style.forColorAndCentered(box.color() | 0xFF000000).withScale(0.25F)).setAlwaysOnTop();
            }
            for (PreviewFrame.Arrow arrow : frame.arrows())
                Gizmos.arrow(arrow.from(), arrow.to(), arrow.color()).setAlwaysOnTop();
        }
    }
}
