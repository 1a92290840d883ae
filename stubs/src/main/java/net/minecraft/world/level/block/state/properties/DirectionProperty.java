// Stand-in for Minecraft's DirectionProperty: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends net.minecraft.world.level.block.state.properties.EnumProperty<net.minecraft.core.Direction> {
    DirectionProperty(String name, List<Direction> values) {
        super(name, values);
    }
}
