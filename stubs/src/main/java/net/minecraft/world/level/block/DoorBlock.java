// Stand-in for Minecraft's DoorBlock: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    static final BooleanProperty OPEN = BooleanProperty.create("open");

    DoorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(OPEN); }

    // --- host ---
    public boolean isOpen(BlockState state) { return state.m_61143_(OPEN); }

    /**
     * Only the OPEN value changes here, with no sound or game event as vanilla's setOpen gives.
     */
    public void setOpen(Entity opener, Level level, BlockState state, BlockPos pos, boolean open) {
        if (state.m_60713_(this) && isOpen(state) != open) level.m_46597_(pos, state.m_61124_(OPEN, open));
    }
}
