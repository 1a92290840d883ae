// Stand-in for GeckoLib's GeoItemRenderer: only what veltatix calls, not the real one.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer implements GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Stacks carry no GeckoLib id here, so every stack of the item shares one instance (id Long.MAX_VALUE). */
    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                          MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.51, 0.5);
        // Partial tick is always 0 here, where GeckoLib passes the frame's partial tick.
        actuallyRender(poseStack, (T) stack.m_41720_(), Long.MAX_VALUE, 0, false, bufferSource, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
