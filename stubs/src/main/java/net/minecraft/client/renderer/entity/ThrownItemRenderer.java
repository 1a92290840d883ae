// Stand-in for Minecraft's ThrownItemRenderer: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemDisplayContext;

/** Draws the projectile's item, facing the camera. */
public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T> {
    private final ItemRenderer itemRenderer;
    private final EntityRenderDispatcher dispatcher;
    private final float scale;
    private final boolean fullBright;

    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.itemRenderer = context.getItemRenderer();
        this.dispatcher = context.getEntityRenderDispatcher();
        this.scale = scale;
        this.fullBright = fullBright;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // Vanilla skips a projectile in its first two ticks while it is within 3.5 blocks of the
        // camera; this stub draws it from the first tick.
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252781_(dispatcher.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        itemRenderer.m_269128_(entity.m_7846_(), ItemDisplayContext.GROUND, fullBright ? FULL_BRIGHT : packedLight,
                NO_OVERLAY, poseStack, bufferSource, entity.m_9236_(), entity.m_19879_()); // getItem, level, getId
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
    }
}
