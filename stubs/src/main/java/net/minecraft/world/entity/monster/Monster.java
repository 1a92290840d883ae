// Stand-in for Minecraft's Monster: only what veltatix calls, not the real one.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    // isDarkEnoughToSpawn: no light engine - dark under a roof, or under the open sky at night
    public static boolean m_219009_(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        long time = level.m_6018_().m_46468_() % 24000L;
        return !level.m_45527_(pos) || (time >= 13000L && time < 23000L);
    }
}
