// Stand-in for Minecraft's BlockStateProperties: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import static net.minecraft.core.Direction.*;

public class BlockStateProperties {
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing", List.of(NORTH, SOUTH, WEST, EAST)); // HORIZONTAL_FACING
}
