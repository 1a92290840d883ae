// Stand-in for Minecraft's EntityRenderer: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** Host: OverlayTexture.NO_OVERLAY and LightTexture.FULL_BRIGHT. */
    public static final int NO_OVERLAY = 0xA0000, FULL_BRIGHT = 0xF000F0;
    protected float f_114477_; // shadowRadius (no shadow is drawn)

    /**
     * The context is ignored; Minecraft keeps its dispatcher and font.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** The base draws nothing more (no name tags here). */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) { // render
    }

    public abstract ResourceLocation m_5478_(T entity); // getTextureLocation
}
