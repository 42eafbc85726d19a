/*
 * Immutable snapshot of what the preview shows, outlined blocks with labels, arrows and HUD text
 * lines; it is built once and read from other threads.
 */
package de.gallara;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public record PreviewFrame(List<PreviewFrame.Box> boxes, List<PreviewFrame.Arrow> arrows, List<String> lines) {

    public record Box(BlockPos pos, int color, String label) {
    }

    public record Arrow(Vec3 from, Vec3 to, int color) {
    }

    public PreviewFrame {
        // List.copyOf makes unmodifiable copies, so later edits to the caller's lists do not reach
        // a published frame, and null elements are rejected.
        boxes = List.copyOf(boxes);
        arrows = List.copyOf(arrows);
        lines = List.copyOf(lines);
    }

    public static final PreviewFrame EMPTY = new PreviewFrame(List.of(), List.of(), List.of());
}
