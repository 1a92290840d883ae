// Stand-in for GeckoLib's GeoRenderer: only what veltatix calls, not the real one.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtils;

/** Host-internal: the render flow shared by the Geo renderers. */
public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    /** The model's flow for one frame: bake, animate (controllers, then the model's hooks), draw every bone. */
    default void actuallyRender(PoseStack poseStack, T animatable, long instanceId, float partialTick, boolean moving,
                                MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        GeoModel<T> model = getGeoModel();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        // Unlike GeckoLib, no render layers and no pre- or post-render hooks run around this draw.
        model.handleAnimations(animatable, instanceId, new AnimationState<>(partialTick, moving));
        RenderType type = RenderType.m_110458_(model.getTextureResource(animatable));
        VertexConsumer buffer = bufferSource.m_6299_(type);
        for (GeoBone bone : baked.topLevelBones()) {
            renderRecursively(poseStack, animatable, bone, type, bufferSource, buffer, false, partialTick,
                    packedLight, packedOverlay, 1, 1, 1, 1);
        }
    }

    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                                   MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                                   float partialTick, int packedLight, int packedOverlay,
                                   float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        RenderUtils.translateMatrixToBone(poseStack, bone);
        RenderUtils.translateToPivotPoint(poseStack, bone);
        RenderUtils.rotateMatrixAroundBone(poseStack, bone);
        RenderUtils.scaleMatrixForBone(poseStack, bone);
        RenderUtils.translateAwayFromPivotPoint(poseStack, bone);
        // Every bone's cubes are drawn; GeckoLib skips hidden bones, and this bone type has no
        // hidden flag.
        renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        for (GeoBone child : bone.getChildBones()) {
            renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick,
                    packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight,
                                   int packedOverlay, float red, float green, float blue, float alpha) {
        int argb = (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);
        for (ModelPart.Cube cube : bone.getCubes()) cube.compile(poseStack.m_85850_().m_252922_(), buffer, packedLight, argb);
    }
}
