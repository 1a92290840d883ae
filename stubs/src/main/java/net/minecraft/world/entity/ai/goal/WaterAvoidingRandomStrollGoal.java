// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// A random stroll that never picks a point in water (a few tries).
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected Vec3 getPosition() {
        // Vanilla uses a land-only position search instead of five retries.
        for (int i = 0; i < 5; i++) {
            Vec3 pos = super.getPosition();
            BlockPos at = BlockPos.m_274446_(pos);
            if (!mob.m_9236_().m_6425_(at).m_205070_(FluidTags.f_13131_)
                    && !mob.m_9236_().m_6425_(at.m_7495_()).m_205070_(FluidTags.f_13131_)) return pos;
        }
        return null;
    }
}
