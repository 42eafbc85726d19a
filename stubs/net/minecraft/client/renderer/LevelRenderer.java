// Stand-in for the game's LevelRenderer: it renders nothing and keeps the gizmos of the last frame so that they can be printed.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.gizmos.Gizmos;

public class LevelRenderer {
    private final List<Gizmos.Gizmo> collected = new ArrayList<>();
    public final List<Gizmos.Gizmo> drawn = new ArrayList<>();

    public Gizmos.TemporaryCollection collectPerFrameRenderThreadGizmos() { return Gizmos.collectInto(collected); }

    /** Ends the frame: what was collected becomes what is drawn. */
    public void finalizeGizmoCollection() {
        drawn.clear();
        drawn.addAll(collected);
        collected.clear();
    }
}
