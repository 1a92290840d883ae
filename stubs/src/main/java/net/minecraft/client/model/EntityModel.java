// Stand-in for Minecraft's EntityModel: only what veltatix calls, not the real one.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    static final float DEG = (float) (Math.PI / 180.0);
    protected final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    /** Poses the parts for this frame; overrides start from the baked pose (super call). */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) { // setupAnim
        root.resetPose();
    }

    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int argb) {
        root.render(pose, buffer, light, overlay, argb);
    }

    static float swing(float limbSwing, boolean opposite) {
        return (float) Math.cos(limbSwing * 0.6662F + (opposite ? Math.PI : 0));
    }
}
