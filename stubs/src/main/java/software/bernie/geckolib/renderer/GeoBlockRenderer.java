// Stand-in for GeckoLib's GeoBlockRenderer: only what veltatix calls, not the real one.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T>, GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** The model stands on the block's centre (0.5, 0, 0.5); one instance per block position. */
    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // No turn for the block's facing follows, unlike GeckoLib's block renderer, which rotates
        // blocks that have a facing property.
        poseStack.m_85837_(0.5, 0, 0.5);
        actuallyRender(poseStack, blockEntity, blockEntity.getBlockPos().hashCode(), partialTick, false, bufferSource,
                packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
