// Stand-in for Minecraft's IntegerProperty: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends net.minecraft.world.level.block.state.properties.Property<java.lang.Integer> {
    IntegerProperty(String name, int min, int max) {
        // No range check here; the real one rejects a min below 0 or a max not above min.
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    // host
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
