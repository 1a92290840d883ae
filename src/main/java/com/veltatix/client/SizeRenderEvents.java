/*
 * Before a living entity renders, passes the scale from SizeEffect.scaleOf to the pose stack's
 * m_85841_, the same value on all three axes.
 */
package com.veltatix.client;

import com.veltatix.effect.SizeEffect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Scales the rendered entity model by the entity's current size-effect scale.
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SizeRenderEvents {

    private SizeRenderEvents() {}

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        float scale = SizeEffect.scaleOf(event.getEntity());
        // An exact 1.0 skips the call, leaving the pose stack untouched for entities with no size
        // change.
        if (scale == 1.0f) return;
        event.getPoseStack().m_85841_(scale, scale, scale);
    }
}
