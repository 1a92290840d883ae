// Stand-in for Minecraft's BooleanProperty: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends net.minecraft.world.level.block.state.properties.Property<java.lang.Boolean> {
    BooleanProperty(String name) {
        // False is listed first here, unlike the real property, which lists true first.
        super(name, List.of(false, true));
    }

    // host
    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
