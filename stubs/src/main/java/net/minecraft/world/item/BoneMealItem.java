// Stand-in for Minecraft's BoneMealItem: only what veltatix calls, not the real one.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends net.minecraft.world.item.Item {
    BoneMealItem(Properties properties) {
        super(properties);
    }

    // growCrop: crops grow 2-5 stages, berry bushes one, a grass block sprouts grass; one bone meal used
    public static boolean m_40627_(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        BlockState grown = null;
        BlockPos at = pos;
        if (state.m_60734_() instanceof CropBlock crop && !crop.m_52307_(state)) {
            grown = crop.getStateForAge(crop.getAge(state) + 2 + level.f_46441_.m_188503_(4));
        } else if (state.m_60713_(Blocks.f_50685_) && state.m_61143_(SweetBerryBushBlock.f_57244_) < 3) {
            grown = state.m_61124_(SweetBerryBushBlock.f_57244_, state.m_61143_(SweetBerryBushBlock.f_57244_) + 1);
        } else if (state.m_60713_(Blocks.f_50440_) && level.m_8055_(pos.m_7494_()).m_60795_()) {
            // A grass block only sprouts one short grass plant directly above it, unlike
            // Minecraft, where bone meal scatters grass and flowers across the nearby grass
            // blocks.
            grown = Blocks.f_50034_.m_49966_();
            at = pos.m_7494_();
        }
        if (grown == null) return false;
        if (!level.f_46443_) level.m_46597_(at, grown);
        stack.m_41774_(1);
        return true;
    }
}
