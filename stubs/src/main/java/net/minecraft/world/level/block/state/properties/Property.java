// Stand-in for Minecraft's Property: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Compared by identity here; real properties are equal by name and values.
 */
public abstract class Property<T extends java.lang.Comparable<T>> {
    private final String name;
    private final List<T> values;

    Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    // host: the allowed values, the first is the default
    public List<T> getPossibleValues() { return values; }

    @Override
    public String toString() { return name; }
}
