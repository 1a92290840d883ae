package com.veltatix.client.render;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.AweiEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.util.RenderUtils;

/**
 * Renderer for 阿伟. Uses the shared GeckoLib pipeline and additionally renders
 * the item held in each hand at the matching arm bone, gated by the
 * {@code aweiHeldItemVisible} config toggle.
 *
 * <p>{@code renderRecursively} is overridden to draw the item at the arm bone's
 * transform, then calls {@code super} so the bone's cubes still draw normally.
 */
public class AweiRenderer extends MemeGeoRenderer<AweiEntity> {

    /**
     * These strings must equal the bone names in the GeckoLib model. If a bone is renamed there,
     * nothing checks the match and the item just stops drawing.
     */
    private static final String ARM_BONE = "rightArm";
    private static final String OFF_ARM_BONE = "leftArm";

    public AweiRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, scaleFor("awei"));
    }

    @Override
    public void renderRecursively(PoseStack poseStack, AweiEntity animatable, GeoBone bone,
                                   RenderType renderType, MultiBufferSource bufferSource,
                                   VertexConsumer buffer, boolean isReRender, float partialTick,
                                   int packedLight, int packedOverlay,
                                   float red, float green, float blue, float alpha) {
        // Draw the held item at this arm bone before the bone's cubes. Each arm
        // has its own hand and side.
        if (!isReRender && MemeConfig.INSTANCE.aweiHeldItemVisible.get()) {
            // Only these two bones draw an item. Every other bone goes straight to super.
            if (ARM_BONE.equals(bone.getName())) {
                ItemStack stack = animatable.m_21205_();
                if (!stack.m_41619_()) {
                    renderHeldItem(poseStack, animatable, bone, stack, bufferSource,
                            packedLight, packedOverlay, 1.0f, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
                }
            } else if (OFF_ARM_BONE.equals(bone.getName())) {
                ItemStack stack = animatable.m_21206_();
                if (!stack.m_41619_()) {
                    renderHeldItem(poseStack, animatable, bone, stack, bufferSource,
                            packedLight, packedOverlay, -1.0f, ItemDisplayContext.THIRD_PERSON_LEFT_HAND);
                }
            }
        }

        // This runs for every bone, arms included, so the arm cubes still draw after the item.
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /** Moves to the arm bone and draws the held item there. */
    private void renderHeldItem(PoseStack poseStack, AweiEntity animatable, GeoBone bone,
                                 ItemStack stack, MultiBufferSource bufferSource,
                                 int packedLight, int packedOverlay, float side, ItemDisplayContext ctx) {
        poseStack.m_85836_();
        // Translate to the bone, then its pivot, then apply its rotation. This order makes the
        // item follow the arm's animated swing.
        RenderUtils.translateMatrixToBone(poseStack, bone);
        RenderUtils.translateToPivotPoint(poseStack, bone);
        RenderUtils.rotateMatrixAroundBone(poseStack, bone);
        // Pitch the item flat and turn it around; the extra yaw comes from the
        // config so it can be tuned without a rebuild.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0f));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f + MemeConfig.INSTANCE.aweiHeldItemYaw.get()));
        // Shift sideways by hand (the sign of side picks left or right), then
        // apply the configured forward and drop offsets.
        double forward = MemeConfig.INSTANCE.aweiHeldItemForward.get();
        double drop = MemeConfig.INSTANCE.aweiHeldItemDrop.get();
        // side is +1 or -1, so the sideways shift is 1/16 of a unit: 0.0625 for the right hand,
        // -0.0625 for the left. Forward and drop go into y and z because the pitch above
        // reoriented the axes.
        poseStack.m_252880_(side / 16.0f, (float) forward, (float) drop);
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ctx, packedLight, packedOverlay, poseStack, bufferSource,
                animatable.m_9236_(), animatable.m_19879_());
        poseStack.m_85849_();
    }
}
