// Stand-in for Minecraft's BlockHitResult: only what veltatix calls, not the real one.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;

    /** Host: a hit at location on the given face of the block at pos. */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos) {
        super(location);
        this.direction = direction;
        this.pos = pos;
    }

    public BlockPos m_82425_() { return pos; } // getBlockPos

    public Direction m_82434_() { return direction; } // getDirection

    /**
     * Never MISS here, unlike the game's miss results.
     */
    @Override
    public Type getType() { return Type.BLOCK; }
}
