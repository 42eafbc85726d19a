// Stand-in for the game's Component: a translated text, formatted from the language map that the host loads.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static void addTranslations(Map<String, String> texts) { LANGUAGE.putAll(texts); }

    public static Component translatable(String key, Object... args) { return new Component(key, args); }

    /** A key with no text gives the key itself. */
    public String getString() { return String.format(LANGUAGE.getOrDefault(key, key), args); }
}
