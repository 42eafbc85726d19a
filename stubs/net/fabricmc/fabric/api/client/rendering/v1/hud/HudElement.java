// Stand-in for Fabric API's HudElement: draws onto the HUD.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.GuiGraphics;

public interface HudElement {
    void render(GuiGraphics graphics, float tickDelta);
}
