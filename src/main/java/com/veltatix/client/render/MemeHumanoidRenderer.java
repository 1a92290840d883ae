/*
 * Draws meme mobs on a humanoid model built from HUMANOID_LAYER, with a 0.5 shadow radius, and
 * draws the speech bubble after the body. Every entity drawn by one instance uses the same texture
 * given at construction.
 */
package com.veltatix.client.render;

import com.veltatix.client.VeltaTixClient;
import com.veltatix.client.model.MemeHumanoidModel;
import com.veltatix.entity.base.AbstractMemeMob;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Generic renderer for memes on the humanoid model. */
public class MemeHumanoidRenderer extends HumanoidMobRenderer<AbstractMemeMob, MemeHumanoidModel> {

    /**
     * One fixed texture for each instance, so each distinct texture needs its own renderer.
     */
    private final ResourceLocation texture;

    public MemeHumanoidRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        super(ctx, new MemeHumanoidModel(ctx.m_174023_(VeltaTixClient.HUMANOID_LAYER)), 0.5F);
        this.texture = texture;
    }

    @Override
    public void m_7392_(AbstractMemeMob entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // The body is drawn first, then the bubble is placed above the entity.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        SpeechBubbleRenderer.render(entity, poseStack, bufferSource, partialTick);
    }

    @Override
    public ResourceLocation m_5478_(AbstractMemeMob entity) {
        // Ignores the entity and returns the constructor texture.
        return texture;
    }
}
