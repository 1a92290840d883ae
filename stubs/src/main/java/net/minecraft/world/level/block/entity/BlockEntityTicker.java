// Stand-in for Minecraft's BlockEntityTicker: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockEntityTicker<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    void tick(Level level, BlockPos pos, BlockState state, T be); // host
}
