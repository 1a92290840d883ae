// Stand-in for Minecraft's LevelAccessor: only what veltatix calls, not the real one.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;

public interface LevelAccessor extends BlockGetter {
    boolean m_46805_(BlockPos pos); // hasChunkAt

    boolean m_45527_(BlockPos pos); // canSeeSky

    float m_46940_(); // getMoonBrightness

    RandomSource m_213780_(); // getRandom

    RegistryAccess m_9598_(); // registryAccess
}
