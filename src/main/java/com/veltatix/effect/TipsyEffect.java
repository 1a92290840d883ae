/*
 * Neutral effect that lowers one attribute by 12% and, every 25 ticks unless the level's f_46443_
 * flag is set, pushes the entity sideways at random, sometimes adding a hidden vanilla effect for
 * 100 ticks at the same amplifier.
 */
package com.veltatix.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

@SuppressWarnings("null")
public class TipsyEffect extends MobEffect {

    public TipsyEffect() {
        super(MobEffectCategory.NEUTRAL, 0x9C7A3C);
        // MULTIPLY_TOTAL by -0.12 leaves 88% of the final value.
        this.m_19472_(Attributes.f_22279_, "0a7c9e11-3b52-4c6d-9f84-1a2b3c4d5e6f", -0.12, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 25 == 0;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        if (living.m_9236_().f_46443_) return;
        // Each horizontal push is (r - 0.5) * 0.12 * (amplifier + 1); for r in [0, 1) at amplifier
        // 1 this ranges from -0.12 to just under 0.12, and the vertical push is always zero.
        living.m_5997_(
                (living.m_217043_().m_188500_() - 0.5) * 0.12 * (amplifier + 1),
                0.0,
                (living.m_217043_().m_188500_() - 0.5) * 0.12 * (amplifier + 1)
        );
        living.f_19864_ = true;
        // One run in four on average adds the extra effect; its three false flags hide particles
        // and the icon.
        if (living.m_217043_().m_188503_(4) == 0) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, amplifier, false, false, false));
        }
    }
}
