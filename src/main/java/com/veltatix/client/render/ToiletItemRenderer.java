/*
 * Draws the toilet item by handing a fixed block entity to the block entity renderer registered
 * for its type, so the item and the placed block share one model. The golden flag given at
 * construction picks which block's default state that block entity holds.
 */
package com.veltatix.client.render;

import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the toilet item through the same {@link ToiletBlockEntity} renderer as the
 * placed block, using a dummy block entity, so the held item and the block share
 * one model.
 */
public class ToiletItemRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Built once per item renderer and reused for every draw, with no level attached.
     */
    private final ToiletBlockEntity dummy;

    public ToiletItemRenderer(boolean golden) {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        // The dummy sits at the origin position. Its state is the default state of the golden or
        // plain toilet block, chosen by the flag.
        dummy = new ToiletBlockEntity(ModBlocks.TOILET_BE.get(), BlockPos.f_121853_,
                (golden ? ModBlocks.GOLDEN_TOILET : ModBlocks.TOILET).get().m_49966_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext ctx, PoseStack poseStack,
                          MultiBufferSource buf, int packedLight, int packedOverlay) {
        // The renderer is looked up again on each call instead of being cached.
        BlockEntityRenderer<ToiletBlockEntity> ber = Minecraft.m_91087_()
                        .m_167982_().m_112265_(dummy);
        // With no renderer registered for the dummy, the item simply draws nothing.
        if (ber == null) return;
        // Push and pop keep any transforms made by the block renderer from reaching the item
        // pipeline's pose stack.
        poseStack.m_85836_();
        // The partial tick is always 0, so any interpolated animation is frozen at its start.
        ber.m_6922_(dummy, 0.0f, poseStack, buf, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
