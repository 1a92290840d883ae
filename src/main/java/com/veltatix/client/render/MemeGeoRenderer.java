package com.veltatix.client.render;

import com.veltatix.client.model.MemeGeoModel;
import com.veltatix.effect.SizeEffect;
import com.veltatix.entity.base.AbstractMemeMob;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Shared GeckoLib renderer for meme mobs. */
public class MemeGeoRenderer<T extends AbstractMemeMob> extends GeoEntityRenderer<T> {

    /**
     * Per-meme model scale; memes not listed render at 1.0.
     */
    private static final Map<String, Float> MODEL_SCALE = Map.of(
            "laoda", 1.12f,
            "sunxiaochuan", 0.8f
    );

    /** Entry point for subclasses to apply the per-meme scale table. */
    public static float scaleFor(final String memeId) {
        // Ids missing from the table, including misspelled ones, fall back to 1.0.
        return MODEL_SCALE.getOrDefault(memeId, 1.0f);
    }

    public MemeGeoRenderer(EntityRendererProvider.Context ctx, float modelScale) {
        super(ctx, new MemeGeoModel<>());
        // Shadow radius follows the model scale.
        this.f_114477_ = 0.5f * modelScale;
        // Only a non-default scale is applied. For example, laoda gets a shadow of 0.5 × 1.12 =
        // 0.56.
        if (modelScale != 1.0f) withScale(modelScale);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                         MultiBufferSource bufferSource, int packedLight) {
        // The size effect scales the rendered model on top of the base scale.
        float s = SizeEffect.scaleOf(entity);
        // Push and pop wrap only the scaled draw, so the size factor does not leak to later
        // drawing. The bubble below is outside this block and is not resized by the size effect.
        if (s != 1.0f) {
            poseStack.m_85836_();
            poseStack.m_85841_(s, s, s);
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            poseStack.m_85849_();
        } else {
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        }
        SpeechBubbleRenderer.render(entity, poseStack, bufferSource, partialTick);
    }
}
