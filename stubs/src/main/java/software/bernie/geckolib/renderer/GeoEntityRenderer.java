// Stand-in for GeckoLib's GeoEntityRenderer: only what veltatix calls, not the real one.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected float scaleWidth = 1, scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        scaleWidth = scaleHeight = scale;
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    /** Turns a living entity to its body yaw (moving when its limbs swing), scales, and runs the model's flow. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        boolean moving = false;
        if (entity instanceof LivingEntity living) {
            float bodyYaw = living.f_20884_ + partialTick * (living.f_20883_ - living.f_20884_); // yBodyRotO -> yBodyRot
            // Only the body yaw turn is applied; GeckoLib also tilts dying entities and lays
            // sleeping ones down.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
            float limbSpeed = living.f_267362_.m_267711_(partialTick); // walkAnimation.speed
            moving = limbSpeed <= -0.15F || limbSpeed >= 0.15F;
        }
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
        // The fixed no-overlay value gives hurt entities no red flash, which GeckoLib's entity
        // renderer draws.
        actuallyRender(poseStack, entity, entity.m_19879_(), partialTick, moving, bufferSource, packedLight, NO_OVERLAY);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
