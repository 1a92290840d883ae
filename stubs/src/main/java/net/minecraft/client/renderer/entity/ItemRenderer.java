// Stand-in for Minecraft's ItemRenderer: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;

/** An item with a custom renderer (IClientItemExtensions) draws through it; any other is one flat quad of its texture. */
public class ItemRenderer {
    private final Map<Item, IClientItemExtensions> extensions = new HashMap<>();

    /**
     * Unlike vanilla, which draws the item's baked model with the transforms for its display
     * context, this stub ignores the context, level and seed. An item with a custom renderer draws
     * through it, any other registered item becomes one flat quad of its item texture, and an
     * unregistered one draws nothing.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) { // renderStatic
        if (stack.m_41619_()) return; // isEmpty
        Item item = stack.m_41720_(); // getItem
        if (!extensions.containsKey(item)) {
            IClientItemExtensions[] found = new IClientItemExtensions[1];
            item.initializeClient(ext -> found[0] = ext);
            extensions.put(item, found[0]);
        }
        IClientItemExtensions ext = extensions.get(item);
        BlockEntityWithoutLevelRenderer custom = ext == null ? null : ext.getCustomRenderer();
        poseStack.m_85836_();
        poseStack.m_85837_(-0.5, -0.5, -0.5);
        if (custom != null) {
            custom.m_108829_(stack, context, poseStack, bufferSource, packedLight, packedOverlay);
        } else if (ForgeRegistries.ITEMS.getKey(item) != null) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            VertexConsumer quad = bufferSource.m_6299_(RenderType.m_110458_(ResourceLocation.fromNamespaceAndPath(
                    id.m_135827_(), "textures/item/" + id.m_135815_() + ".png")));
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            for (int i = 0; i < 4; i++) {
                quad.m_252986_(pose, i == 1 || i == 2 ? 1 : 0, i < 2 ? 0 : 1, 0.5F).m_193479_(-1).m_85969_(packedLight).m_5752_();
            }
        }
        poseStack.m_85849_();
    }
}
