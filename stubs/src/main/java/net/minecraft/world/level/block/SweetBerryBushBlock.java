// Stand-in for Minecraft's SweetBerryBushBlock: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends Block {
    public static final IntegerProperty f_57244_ = IntegerProperty.create("age", 0, 3); // AGE

    SweetBerryBushBlock(Properties properties) {
        super(properties.noCollission());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_57244_); }
}
