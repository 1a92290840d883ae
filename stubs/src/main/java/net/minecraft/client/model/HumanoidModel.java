// Stand-in for Minecraft's HumanoidModel: only what veltatix calls, not the real one.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_; // head
    public final ModelPart f_102810_; // body
    public final ModelPart f_102811_; // rightArm
    public final ModelPart f_102812_; // leftArm
    public final ModelPart f_102813_; // rightLeg
    public final ModelPart f_102814_; // leftLeg

    public HumanoidModel(ModelPart root) {
        super(root);
        f_102808_ = root.getChild("head");
        f_102810_ = root.getChild("body");
        f_102811_ = root.getChild("right_arm");
        f_102812_ = root.getChild("left_arm");
        f_102813_ = root.getChild("right_leg");
        f_102814_ = root.getChild("left_leg");
    }

    public static MeshDefinition m_170681_(CubeDeformation def, float yOffset) { // createMesh
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Unlike the game's HumanoidModel, no hat part (a head-sized layer grown by half a pixel)
        // is added, so getChild("hat") would throw here.
        root.m_171599_("head", box(-4, -8, -4, 8, 8, 8, def), PartPose.offset(0, yOffset, 0));
        root.m_171599_("body", box(-4, 0, -2, 8, 12, 4, def), PartPose.offset(0, yOffset, 0));
        root.m_171599_("right_arm", box(-3, -2, -2, 4, 12, 4, def), PartPose.offset(-5, 2 + yOffset, 0));
        root.m_171599_("left_arm", box(-1, -2, -2, 4, 12, 4, def), PartPose.offset(5, 2 + yOffset, 0));
        root.m_171599_("right_leg", box(-2, 0, -2, 4, 12, 4, def), PartPose.offset(-1.9F, 12 + yOffset, 0));
        root.m_171599_("left_leg", box(-2, 0, -2, 4, 12, 4, def), PartPose.offset(1.9F, 12 + yOffset, 0));
        return mesh;
    }

    private static CubeListBuilder box(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        return CubeListBuilder.m_171558_().m_171488_(x, y, z, w, h, d, def);
    }

    /** Head follows the look; arms and legs swing with the walk; a rider sits. */
    @Override
    public void m_6973_(T entity, float limbSwing, float amount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, amount, ageInTicks, netHeadYaw, headPitch);
        f_102808_.f_104204_ = netHeadYaw * DEG;
        f_102808_.f_104203_ = headPitch * DEG;
        f_102811_.f_104203_ = swing(limbSwing, true) * amount;
        f_102812_.f_104203_ = swing(limbSwing, false) * amount;
        f_102813_.f_104203_ = swing(limbSwing, false) * 1.4F * amount;
        f_102814_.f_104203_ = swing(limbSwing, true) * 1.4F * amount;
        if (entity.m_20159_()) { // isPassenger
            f_102811_.f_104203_ -= (float) Math.PI / 5;
            f_102812_.f_104203_ -= (float) Math.PI / 5;
            // When riding, the game's model also sets each leg's zRot to about ±0.0785 radians;
            // here zRot stays at the reset value, zero.
            f_102813_.f_104203_ = -1.4137F;
            f_102813_.f_104204_ = (float) Math.PI / 10;
            f_102814_.f_104203_ = -1.4137F;
            f_102814_.f_104204_ = (float) -Math.PI / 10;
        }
    }
}
