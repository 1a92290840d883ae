// Stand-in for Minecraft's LivingEntityRenderer: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M f_115290_; // model

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        f_115290_ = model;
        f_114477_ = shadowRadius;
    }

    /** Posts RenderLivingEvent.Pre (cancel skips), turns to the body yaw, poses the model and draws it. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // Only the Pre event is posted here. Forge also posts RenderLivingEvent.Post after
        // drawing, which this stub never does.
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, poseStack))) return;
        poseStack.m_85836_();
        float bodyYaw = lerp(partialTick, entity.f_20884_, entity.f_20883_);
        float headYaw = lerp(partialTick, entity.f_20886_, entity.f_20885_);
        // Vanilla's rotations also tip over a dying entity and lay down a sleeping one; here the
        // model only turns by body yaw.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTick);
        poseStack.m_85837_(0.0, -1.501, 0.0);
        float netHeadYaw = ((headYaw - bodyYaw) % 360.0F + 540.0F) % 360.0F - 180.0F;
        f_115290_.m_6973_(entity, entity.f_267362_.m_267590_(partialTick),
                Math.min(entity.f_267362_.m_267711_(partialTick), 1.0F), entity.f_19797_ + partialTick,
                netHeadYaw, entity.m_5686_(partialTick)); // walkAnimation position/speed, tickCount, getViewXRot
        // The overlay is always NO_OVERLAY, so there is no red hurt flash as in vanilla. Render
        // layers such as armour and held items are never drawn.
        f_115290_.renderToBuffer(poseStack, bufferSource.m_6299_(RenderType.m_110458_(m_5478_(entity))),
                packedLight, NO_OVERLAY, -1);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    private static float lerp(float t, float from, float to) {
        return from + t * (to - from);
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) { // scale
    }
}
