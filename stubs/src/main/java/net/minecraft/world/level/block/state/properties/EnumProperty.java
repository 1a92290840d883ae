// Stand-in for Minecraft's EnumProperty: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends java.lang.Enum<T>> extends net.minecraft.world.level.block.state.properties.Property<T> {
    EnumProperty(String name, List<T> values) {
        super(name, values);
    }
}
