/*
 * Drink item: m_7203_ calls player.m_6672_ for the hand and returns the held stack wrapped by
 * m_19096_. Once m_5922_ runs, it applies TIPSY and a sound on the server side and, for players,
 * hands back the same stack, shrunk by one outside creative.
 */
package com.veltatix.item;

import com.veltatix.registry.ModEffects;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class VodkaItem extends Item {

    private static final int DRINK_TICKS = 32;

    public VodkaItem(Properties props) {
        super(props);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return DRINK_TICKS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // One minute of tipsy, applied on the server.
        if (!level.f_46443_) {
            // 20 * 60 = 1200 ticks, at amplifier 0.
            entity.m_7292_(new MobEffectInstance(ModEffects.TIPSY.get(), 20 * 60, 0, false, true));
            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_11911_,
                SoundSource.NEUTRAL, 1f, 0.8f);
        }

        // Players get the same stack object back and skip super.m_5922_; any other entity gets the
        // parent's result instead.
        if (entity instanceof Player player) {
            // Players outside creative use up one item.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return stack;
        }
        return super.m_5922_(stack, level, entity);
    }
}
