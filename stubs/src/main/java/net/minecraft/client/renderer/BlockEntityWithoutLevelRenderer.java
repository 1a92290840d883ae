// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: only what veltatix calls, not the real one.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Base of custom item renderers; the vanilla items it draws (chests, shields) are not in the mod's use. */
public class BlockEntityWithoutLevelRenderer {
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
    }

    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) { // renderByItem
    }
}
