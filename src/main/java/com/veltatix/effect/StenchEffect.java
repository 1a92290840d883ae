/*
 * Harmful effect that runs every 10 ticks: if the entity is in water and an extra check passes,
 * the stench is removed, with a sound and a particle burst on the server; otherwise two particles
 * circle the entity's head on the server, sometimes with a third particle below them.
 */
package com.veltatix.effect;

import com.veltatix.registry.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

@SuppressWarnings("null")
public class StenchEffect extends MobEffect {

    private static final int WASH_TICKS = 20;

    public StenchEffect() {
        super(MobEffectCategory.HARMFUL, 0x6B5B3E);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 10 == 0;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        // Getting into water washes the stench off.
        if (living.m_20069_() && living.m_20146_() > living.m_6062_() - 400) {
            // The effect is removed on both sides, but the sound and the particles are made only
            // on the server; the return skips the flies for this tick.
            living.m_21195_(ModEffects.STENCH.get());
            if (living.m_9236_() instanceof ServerLevel level) {
                level.m_5594_(null, living.m_20183_(), SoundEvents.f_12277_,
                        SoundSource.PLAYERS, 0.9f, 1.2f);
                level.m_8767_(ParticleTypes.f_123769_, living.m_20185_(), living.m_20186_() + 0.5, living.m_20189_(),
                        20, 0.4, 0.3, 0.4, 0.05);
            }
            return;
        }
        if (!(living.m_9236_() instanceof ServerLevel level)) return;
        // The angle advances 0.5 radians per entity tick, so it moves 5 radians between two runs
        // at the 10-tick rate.
        double t = living.f_19797_ * 0.5;
        for (int i = 0; i < 2; i++) {
            // Adding i * PI puts the two flies on opposite sides of a 0.6-block circle, and they
            // bob up to 0.4 above or below a point 1 block over the entity's feet.
            double a = t + i * Math.PI;
            double flyX = living.m_20185_() + Math.cos(a) * 0.6;
            double flyZ = living.m_20189_() + Math.sin(a) * 0.6;
            double flyY = living.m_20186_() + 1.0 + Math.sin(t * 1.7 + i) * 0.4;
            level.m_8767_(ParticleTypes.f_123762_, flyX, flyY, flyZ, 1, 0.05, 0.05, 0.05, 0.002);
            // Each fly has a one-in-three chance of an extra particle 0.3 below it.
            if (living.m_217043_().m_188503_(3) == 0) {
                level.m_8767_(ParticleTypes.f_123783_, flyX, flyY - 0.3, flyZ, 1, 0.2, 0.1, 0.2, 0);
            }
        }
    }
}
