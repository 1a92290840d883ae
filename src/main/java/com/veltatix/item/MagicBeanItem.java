package com.veltatix.item;

import com.veltatix.registry.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Magic beans (🫘): eaten to grow or shrink the eater.
 *   - {@link #grow} true  → {@link ModEffects#GIANT}.
 *   - {@link #grow} false → {@link ModEffects#SHRUNK}.
 * The effect lasts 5 minutes.
 */
public class MagicBeanItem extends Item {

    /** True = grow; false = shrink. */
    private final boolean grow;
    /** True = super bean (effect amplifier 1). */
    private final boolean superBean;

    public MagicBeanItem(Properties props, boolean grow, boolean superBean) {
        super(props);
        this.grow = grow;
        this.superBean = superBean;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The effect, health, sound and particles are applied only on the server. The item is
        // eaten on both sides by the call below.
        if (level instanceof ServerLevel server) {
            // super bean uses amplifier 1; normal is amplifier 0
            int amplifier = superBean ? 1 : 0;
            // grow and shrink are mutually exclusive: remove both before applying
            entity.m_21195_(ModEffects.GIANT.get());
            entity.m_21195_(ModEffects.SHRUNK.get());
            // 6000 ticks is 5 minutes, not ambient, with particles and an icon shown.
            entity.m_7292_(new MobEffectInstance(grow ? ModEffects.GIANT.get() : ModEffects.SHRUNK.get(),
                    6000, amplifier, false, true, true));

            // Growing heals to full; shrinking keeps current health, capped at max health.
            float maxHealth = entity.m_21233_();
            entity.m_21153_(grow ? maxHealth : Math.min(entity.m_21223_(), maxHealth));

            server.m_5594_(null, entity.m_20183_(), SoundEvents.f_12321_, SoundSource.PLAYERS,
                    0.8F, grow ? 0.8F : 1.4F);
            // Twelve particles at 60% of the eater's height, spread 0.4 on each axis at speed
            // 0.05. Happy particles mean grow; the other kind means shrink.
            server.m_8767_(grow ? ParticleTypes.f_123748_ : ParticleTypes.f_123796_, entity.m_20185_(),
                    entity.m_20186_() + entity.m_20206_() * 0.6, entity.m_20189_(), 12, 0.4, 0.4, 0.4, 0.05);
        }
        // The superclass finishes eating and uses up the bean.
        return super.m_5922_(stack, level, entity);
    }
}
