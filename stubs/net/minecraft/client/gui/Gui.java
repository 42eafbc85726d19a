// Stand-in for the game's Gui: whether the HUD is hidden and which screen is open.
package net.minecraft.client.gui;

public final class Gui {
    public final Hud hud = new Hud();
    private Object screen;

    /** Null while no screen is open. */
    public Object screen() { return screen; }
    public void setScreen(Object screen) { this.screen = screen; }

    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() { return hidden; }
        public void setHidden(boolean hidden) { this.hidden = hidden; }
    }
}
