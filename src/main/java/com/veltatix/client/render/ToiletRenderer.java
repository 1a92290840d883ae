/*
 * Draws the toilet block entity: it places the model using the block's facing plus offsets,
 * rotations and a scale read from MemeConfig, then draws the GeckoLib toilet model and a stack of
 * poop models in that same space. The render method opens an outer pose entry for the block
 * transform, draws the toilet in a nested entry that undoes the GeckoLib anchor, and draws the
 * poops once that nested entry is closed, so the toilet and the poops stay aligned. The config
 * values are read again on every call, so a changed setting shows on the next frame.
 */
package com.veltatix.client.render;

import com.veltatix.block.ToiletBlock;
import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.client.model.PoopGeoModel;
import com.veltatix.client.model.ToiletGeoModel;
import com.veltatix.config.MemeConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeConfigSpec;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.util.RenderUtils;

@SuppressWarnings("null")
public class ToiletRenderer implements BlockEntityRenderer<ToiletBlockEntity> {

    public static final float MODEL_SCALE = 0.6335f;
    private static final double MODEL_CX = 0;
    /**
     * Applied after the rotations and the scale, so this shift is in scaled model units: with a
     * scale of 0.5 the model moves 0.0506 blocks along its own Z axis.
     */
    private static final double MODEL_CZ = -0.1012;
    // GeckoLib offsets vanilla-bone models by block center (0.5, 0, 0.5).
    private static final double GECKO_ANCHOR_X = 0.5;
    private static final double GECKO_ANCHOR_Y = 0;
    private static final double GECKO_ANCHOR_Z = 0.5;

    private static final ResourceLocation POOP_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("veltatix", "textures/entity/poop.png");
    private static final float POOP_SCALE = 0.45f;
    // Height of the first poop and the rise of each one stacked on top of it.
    private static final double POOP_FIRST_Y = 0.296;
    /**
     * Poop i sits at 0.296 + i * 0.111 in the toilet's transformed space, so the third one (i = 2)
     * sits at 0.518.
     */
    private static final double POOP_STEP_Y = 0.111;
    private static final double POOP_Z = -0.125;

    /**
     * Besides drawing the toilet, this renderer's renderCubesOfBone draws the cubes of each poop
     * bone.
     */
    private final GeoBlockRenderer<ToiletBlockEntity> geo = new GeoBlockRenderer<>(new ToiletGeoModel());
    private final PoopGeoModel poopModel = new PoopGeoModel();

    public ToiletRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(ToiletBlockEntity toilet, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        pose.m_85836_();
        applyBlockTransform(pose, facingOf(toilet.m_58900_()), renderScale());

        pose.m_85836_();
        // GeckoLib adds this anchor itself, so subtracting it keeps the toilet at the point chosen
        // by applyBlockTransform; the nested entry keeps the shift away from the poops.
        pose.m_85837_(-GECKO_ANCHOR_X, -GECKO_ANCHOR_Y, -GECKO_ANCHOR_Z);
        geo.m_6922_(toilet, partialTick, pose, buffers, light, overlay);
        pose.m_85849_();

        // Runs inside the outer entry only, so the poops share the facing, offsets and scale but
        // not the anchor correction.
        renderPoops(toilet, pose, buffers, light, overlay);
        pose.m_85849_();
    }

    public static float renderScale() {
        return (float) MemeConfig.INSTANCE.toiletModelScale.get().doubleValue();
    }

    private static float knob(ForgeConfigSpec.DoubleValue value) {
        return (float) value.get().doubleValue();
    }

    /**
     * The order matters: rotation and scale act about the point reached by the first translation,
     * and the final recentring is scaled with the model. Yaw is 180 minus the facing's angle plus
     * the configured yaw, so a facing angle of 90 with zero configured yaw gives 90 degrees.
     */
    public static void applyBlockTransform(PoseStack pose, Direction facing, float scale) {
        MemeConfig c = MemeConfig.INSTANCE;
        pose.m_85837_(GECKO_ANCHOR_X + knob(c.toiletModelOffsetX),
                GECKO_ANCHOR_Y + knob(c.toiletModelOffsetY),
                GECKO_ANCHOR_Z + knob(c.toiletModelOffsetZ));
        pose.m_252781_(Axis.f_252436_.m_252977_(
                180.0f - facing.m_122435_() + knob(c.toiletModelYawDegrees)));
        float roll = knob(c.toiletModelRollDegrees);
        float pitch = knob(c.toiletModelPitchDegrees);
        // A zero roll or pitch skips that rotation entirely.
        if (roll != 0) pose.m_252781_(Axis.f_252403_.m_252977_(roll));
        if (pitch != 0) pose.m_252781_(Axis.f_252529_.m_252977_(pitch));
        pose.m_85841_(scale, scale, scale);
        pose.m_85837_(-MODEL_CX, 0, -MODEL_CZ);
    }

    private static Direction facingOf(BlockState state) {
        // Falls back to NORTH when the state has no FACING property.
        return state.m_61138_(ToiletBlock.FACING) ? state.m_61143_(ToiletBlock.FACING) : Direction.NORTH;
    }

    private void renderPoops(ToiletBlockEntity toilet, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        int count = toilet.poops();
        // A count of zero or less draws nothing, and a missing baked model skips the poops as
        // well.
        if (count <= 0) return;
        BakedGeoModel baked = poopModel.getBakedModel(poopModel.getModelResource(null));
        if (baked == null) return;
        // One vertex consumer with the poop texture serves every poop and every bone.
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(POOP_TEXTURE));
        for (int i = 0; i < count; i++) {
            pose.m_85836_();
            // Even-numbered poops shift +0.4/16 (0.025 blocks) and odd ones -0.025, so the stack
            // zigzags.
            double ox = (i % 2 == 0 ? 0.4 : -0.4) / 16.0;
            // The Z offset cycles -, 0, + with i % 3, so i = 0 lands at -0.125 - 0.021875 =
            // -0.146875.
            pose.m_85837_(ox, POOP_FIRST_Y + i * POOP_STEP_Y, POOP_Z + ((i % 3) - 1) * 0.35 / 16.0);
            // Even poops start at 0 degrees and odd ones at 90, plus a jitter of (i * 37) % 25 -
            // 12: i = 0 gives -12, i = 1 gives 90, i = 2 gives 12.
            pose.m_252781_(Axis.f_252436_.m_252977_((i % 2 == 0 ? 0f : 90f) + ((i * 37) % 25 - 12)));
            pose.m_85841_(POOP_SCALE, POOP_SCALE, POOP_SCALE);
            for (GeoBone bone : baked.topLevelBones()) {
                renderPoopBone(pose, bone, vc, light, overlay);
            }
            pose.m_85849_();
        }
    }

    /**
     * Applies the bone's own position, pivot, rotation and scale in GeckoLib's order, draws its
     * cubes untinted at full alpha, then recurses while still inside this bone's entry, so child
     * bones inherit the parent's transform.
     */
    private void renderPoopBone(PoseStack pose, GeoBone bone, VertexConsumer vc, int light, int overlay) {
        pose.m_85836_();
        RenderUtils.translateMatrixToBone(pose, bone);
        RenderUtils.translateToPivotPoint(pose, bone);
        RenderUtils.rotateMatrixAroundBone(pose, bone);
        RenderUtils.scaleMatrixForBone(pose, bone);
        RenderUtils.translateAwayFromPivotPoint(pose, bone);
        geo.renderCubesOfBone(pose, bone, vc, light, overlay, 1f, 1f, 1f, 1f);
        for (GeoBone child : bone.getChildBones()) {
            renderPoopBone(pose, child, vc, light, overlay);
        }
        pose.m_85849_();
    }
}
