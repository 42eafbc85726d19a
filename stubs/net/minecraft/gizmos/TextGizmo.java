// Stand-in for the game's TextGizmo: only its style is used.
package net.minecraft.gizmos;

public final class TextGizmo {
    public record Style(int color, float scale) {
        public static Style forColorAndCentered(int color) { return new Style(color, 1F); }

        public Style withScale(float scale) { return new Style(color, scale); }
    }
}
