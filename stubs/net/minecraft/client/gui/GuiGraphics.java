// Stand-in for the game's GuiGraphics: it draws nothing and records each text line so that it can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public final class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /** Backgrounds are not recorded. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(String.format("text %d %d %08x %s", x, y, color, text));
    }
}
