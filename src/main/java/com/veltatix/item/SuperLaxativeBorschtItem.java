/*
 * Extends the soup so the full launch and spiral happen first, then on a server level adds a
 * PoopManager.applyJet call.
 */
package com.veltatix.item;

import com.veltatix.config.MemeConfig;
import com.veltatix.poop.PoopManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SuperLaxativeBorschtItem extends SiberianSoupItem {

    public SuperLaxativeBorschtItem(Properties p) { super(p); }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        ItemStack r = super.m_5922_(stack, level, living);
        if (level instanceof ServerLevel sl) {
            // The shot count is floored at 1, so a configured 0 still fires one.
            PoopManager.applyJet(sl, living, 1, Math.max(1, MemeConfig.INSTANCE.borschtJetShots.get()));
        }
        return r;
    }
}
