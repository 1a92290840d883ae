/*
 * Draws meme mobs on the cow model built from QUADRUPED_LAYER, with a 0.8 shadow radius, and draws
 * the speech bubble after the body. Every entity drawn by one instance uses the single texture
 * passed to the constructor.
 */
package com.veltatix.client.render;

import com.veltatix.client.VeltaTixClient;
import com.veltatix.entity.base.AbstractMemeMob;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Renderer for memes on the quadruped cow model. */
public class MemeQuadrupedRenderer extends MobRenderer<AbstractMemeMob, CowModel<AbstractMemeMob>> {

    /**
     * Shared by every entity drawn by this instance.
     */
    private final ResourceLocation texture;

    public MemeQuadrupedRenderer(EntityRendererProvider.Context ctx, ResourceLocation texture) {
        super(ctx, new CowModel<>(ctx.m_174023_(VeltaTixClient.QUADRUPED_LAYER)), 0.8F);
        this.texture = texture;
    }

    @Override
    public void m_7392_(AbstractMemeMob entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // The body is drawn first, then the bubble is drawn on the same pose stack.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        SpeechBubbleRenderer.render(entity, poseStack, bufferSource, partialTick);
    }

    @Override
    public ResourceLocation m_5478_(AbstractMemeMob entity) {
        // The same texture is used whatever the entity's state.
        return texture;
    }
}
