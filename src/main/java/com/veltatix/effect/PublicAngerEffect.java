/*
 * Harmful effect that, every 40 ticks on the server, finds the wolves in a box around the affected
 * entity and passes the entity and its UUID to each wolf for which m_21824_ is false.
 */
package com.veltatix.effect;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;

@SuppressWarnings("null")
public class PublicAngerEffect extends MobEffect {

    private static final double RADIUS = 16;

    public PublicAngerEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B1A1A);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 40 == 0;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        if (!(living.m_9236_() instanceof ServerLevel level)) return;
        // The range grows by 4 blocks for each amplifier level: amplifier 0 gives 16 and amplifier
        // 2 gives 24; the bounding box is inflated on every side, so the search area is a box, not
        // a sphere.
        double radius = RADIUS + 4.0 * amplifier;
        List<Wolf> wolves = level.m_45976_(Wolf.class, living.m_20191_().m_82400_(radius));
        for (Wolf wolf : wolves) {
            // Wolves for which m_21824_ is true are left untouched.
            if (wolf.m_21824_()) continue;
            wolf.m_6710_(living);
            wolf.m_6925_(living.m_20148_());
            wolf.m_6825_();
        }
    }
}
