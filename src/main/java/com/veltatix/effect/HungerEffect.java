/*
 * Harmful effect that, on the server, spawns one particle just above the affected entity's head
 * each time its remaining duration is a multiple of 20 ticks.
 */
package com.veltatix.effect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

@SuppressWarnings("null")
public class HungerEffect extends MobEffect {

    public HungerEffect() {
        super(MobEffectCategory.HARMFUL, 0xB58B2A);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The amplifier does not change the rate; the effect runs once every 20 ticks.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        if (!(living.m_9236_() instanceof ServerLevel level)) return;
        // One particle, placed 0.3 above the entity's height, with a small spread on each axis.
        level.m_8767_(ParticleTypes.f_123792_,
                living.m_20185_(), living.m_20186_() + living.m_20206_() + 0.3, living.m_20189_(),
                1, 0.2, 0.1, 0.2, 0);
    }
}
