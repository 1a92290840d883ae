package com.veltatix.item;

import com.veltatix.registry.ModEffects;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

/**
 * Diangun (电棍): a stun-baton sword. A hit applies {@link ModEffects#PARALYSIS}
 * to the target for 4s and plays a short zap sound.
 */
public class DiangunItem extends SwordItem {

    /** Paralysis applied per hit, in ticks (4 seconds). */
    private static final int STUN_TICKS = 80;

    public DiangunItem(Tier tier, int attackDamage, float attackSpeed, Properties props) {
        super(tier, attackDamage, attackSpeed, props);
    }

    /** Paralyze the target on a hit. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Every hit applies a new 80-tick, amplifier-0 paralysis with the attacker as its source.
        target.m_147207_(new MobEffectInstance(ModEffects.PARALYSIS.get(), STUN_TICKS, 0),
                attacker);
        // A quiet, high-pitched zap at the target. The null player means no one nearby is left
        // out.
        target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12089_,
                SoundSource.PLAYERS, 0.35F, 1.9F);
        return super.m_7579_(stack, target, attacker); // the sword's own hit wears it
    }
}
