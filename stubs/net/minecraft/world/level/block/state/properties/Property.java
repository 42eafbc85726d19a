// Stand-in for the game's block state properties: a name and its possible values, the first being the default.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public final class Property<T> {
    private final String name;
    private final List<T> values;

    @SafeVarargs
    public Property(String name, T... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    /** Parses a value as it is written in a block state, e.g. "up", "ascending_east" or "3". */
    public Optional<T> getValue(String text) {
        return values.stream().filter(v -> String.valueOf(v).toLowerCase(Locale.ROOT).equals(text)).findFirst();
    }
}
