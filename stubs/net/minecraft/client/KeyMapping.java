// Stand-in for the game's KeyMapping: a key action that the host presses, holds and releases by name.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Every key action by its name, as the game keeps them for its controls screen. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int code, Category category) {
        this.name = name;
        ALL.put(name, this);
    }

    /** A key going down counts as a click. */
    public void setDown(boolean down) {
        if (down && !this.down)
            clicks++;
        this.down = down;
    }

    public boolean isDown() { return down; }

    public boolean consumeClick() {
        if (clicks == 0)
            return false;
        clicks--;
        return true;
    }

    /** The stand-in has no keyboard: its keys are named by their action, as the host's commands type them. */
    public Component getTranslatedKeyMessage() { return Component.translatable(name); }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
