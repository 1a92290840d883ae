/*
 * Harmful effect that applies three fixed attribute reductions for as long as it lasts and, on
 * every tick, cuts any upward motion while two entity checks are both false.
 */
package com.veltatix.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

@SuppressWarnings("null")
public class ParalysisEffect extends MobEffect {

    public ParalysisEffect() {
        super(MobEffectCategory.HARMFUL, 0xFFD400);
        // With MULTIPLY_TOTAL, -0.55 multiplies the final value by 0.45, so 0.1 becomes 0.045; the
        // other two leave 65% and 50%. Each modifier uses its own fixed UUID string.
        this.m_19472_(Attributes.f_22279_, "6f1c1f4a-2e34-4f8d-9f7b-6f5a1c0b3d21", -0.55, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, "b1f0f1c2-77aa-4c4e-9c31-2f4d5a6b7c80", -0.35, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22288_, "3d9a2b71-5c6e-4d80-8a1f-9e0b2c3d4e5f", -0.50, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Runs on every tick, so any upward motion is cut as soon as it appears.
        return true;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        living.m_6858_(false);
        Vec3 motion = living.m_20184_();
        // Only a positive middle (vertical) component is zeroed; horizontal motion is kept, and
        // falling motion is left alone.
        if (!living.m_20096_() && !living.m_20069_() && motion.f_82480_ > 0) {
            living.m_20334_(motion.f_82479_, 0.0, motion.f_82481_);
            living.f_19812_ = true;
        }
    }
}
