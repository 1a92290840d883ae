/*
 * Draws meme mobs on the ocelot-shaped cat model with a 0.4 shadow radius, then draws each mob's
 * speech bubble after its body. The texture comes from the constructor, except for a
 * JianmaoEntity, which supplies its own variant texture. That same type also gets pancake and hiss
 * scaling, while the enraged size boost applies to any meme this renderer draws.
 */
package com.veltatix.client.render;

import com.veltatix.client.VeltaTixClient;
import com.veltatix.entity.JianmaoEntity;
import com.veltatix.entity.base.AbstractMemeMob;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.OcelotModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Renderer for memes on the cat model. */
public class MemeCatRenderer extends MobRenderer<AbstractMemeMob, OcelotModel<AbstractMemeMob>> {

    /**
     * Fallback texture for every entity this instance draws. It is never consulted for a
     * JianmaoEntity.
     */
    private final ResourceLocation texture;

    public MemeCatRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        super(ctx, new OcelotModel<>(ctx.m_174023_(VeltaTixClient.CAT_LAYER)), 0.4F);
        this.texture = texture;
    }

    @Override
    public void m_7392_(AbstractMemeMob entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // The body is drawn first; the bubble follows on the same pose stack and buffers.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        SpeechBubbleRenderer.render(entity, poseStack, bufferSource, partialTick);
    }

    @Override
    public ResourceLocation m_5478_(AbstractMemeMob entity) {
        // Variant-bearing cats carry their own resolved texture.
        if (entity instanceof JianmaoEntity cat) {
            return cat.variantTexture();
        }
        return texture;
    }

    @Override
    protected void m_7546_(AbstractMemeMob entity, PoseStack poseStack, float partialTicks) {
        // Pancake flattens the cat; hissing puffs it up with a slight pulse
        // driven by the tick count. Enraged memes get a uniform size boost.
        if (entity instanceof JianmaoEntity cat) {
            // Pancake takes precedence over hissing, so a cat that is both only flattens.
            if (cat.isPancake()) {
                poseStack.m_85841_(1.15F, 0.22F, 1.15F);
            } else if (cat.isHissing()) {
                // The sine term keeps the puff between 1.09 and 1.15, moving with the entity's
                // tick count.
                float puff = 1.12F + Mth.m_14031_(entity.f_19797_ * 0.6F) * 0.03F;
                poseStack.m_85841_(puff, puff, puff);
            }
        }
        // This scale multiplies with the one above. For example, a hissing cat at its 1.15 peak
        // renders at 1.265 when enraged, and an enraged pancake renders at 1.265 by 0.242 by
        // 1.265.
        if (entity.isEnraged()) poseStack.m_85841_(1.1F, 1.1F, 1.1F);
    }
}
