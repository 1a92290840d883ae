package com.veltatix.event;

import com.veltatix.VeltaTix;
import com.veltatix.effect.SizeEffect;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Scales the hitbox of living entities by the factor reported by {@link SizeEffect},
 * so the bounding box (and collision) follows the size effects. Logs the new hitbox
 * whenever it actually changes.
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SizeEvents {

    private SizeEvents() {}

    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        // Only living entities can carry the size effects, so every other entity keeps the size
        // the event already holds.
        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }
        float scale = SizeEffect.scaleOf(living);
        // A scale of exactly 1.0 means no size effect: the event is left alone and nothing is
        // logged.
        if (scale == 1.0F) {
            return;
        }
        EntityDimensions base = event.getNewSize();
        EntityDimensions scaled = EntityDimensions.m_20395_(base.f_20377_ * scale, base.f_20378_ * scale);
        // The 1e-4 tolerance keeps a recalculation at the same scale from logging again.
        boolean changed = Math.abs(event.getOldSize().f_20377_ - scaled.f_20377_) > 1e-4F
                || Math.abs(event.getOldSize().f_20378_ - scaled.f_20378_) > 1e-4F;
        // The scaled size is set even when unchanged, because each event starts again from the
        // unscaled new size.
        event.setNewSize(scaled, true);
        if (changed) {
            VeltaTix.LOGGER.info("veltatix-size: {} hitbox {}x{} (scale x{})",
                    living.m_6095_().m_147048_(),
                    String.format("%.2f", scaled.f_20377_),
                    String.format("%.2f", scaled.f_20378_),
                    String.format("%.2f", scale));
        }
    }
}
