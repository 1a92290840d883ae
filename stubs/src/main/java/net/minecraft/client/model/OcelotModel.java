// Stand-in for Minecraft's OcelotModel: only what veltatix calls, not the real one.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class OcelotModel<T extends Entity> extends EntityModel<T> {
    private static final String[] LEGS = {"left_hind_leg", "right_hind_leg", "left_front_leg", "right_front_leg"};
    private final ModelPart head;
    private final ModelPart tail2;
    private final ModelPart[] legs = new ModelPart[4];

    public OcelotModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        tail2 = root.getChild("tail2");
        for (int i = 0; i < 4; i++) legs[i] = root.getChild(LEGS[i]);
    }

    public static MeshDefinition m_170768_(CubeDeformation def) { // createBodyMesh
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Unlike the game's OcelotModel, the head is one box with no nose or ear boxes.
        root.m_171599_("head", box(-2.5F, -2, -3, 5, 4, 5, def), PartPose.offset(0, 15, -9));
        root.m_171599_("body", box(-2, 3, -8, 4, 16, 6, def), PartPose.offsetAndRotation(0, 12, -10, (float) Math.PI / 2, 0, 0));
        root.m_171599_("tail1", box(-0.5F, 0, 0, 1, 8, 1, def), PartPose.offsetAndRotation(0, 15, 8, 0.9F, 0, 0));
        root.m_171599_("tail2", box(-0.5F, 0, 0, 1, 8, 1, def), PartPose.offset(0, 20, 14));
        for (int i = 0; i < 4; i++) {
            float x = i % 2 == 0 ? 1.1F : -1.1F;
            root.m_171599_(LEGS[i], i < 2 ? box(-1, 0, 1, 2, 6, 2, def) : box(-1, 0, 0, 2, 10, 2, def),
                    i < 2 ? PartPose.offset(x, 18, 5) : PartPose.offset(x + Math.signum(x) * 0.1F, 14.1F, -5));
        }
        return mesh;
    }

    private static CubeListBuilder box(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        return CubeListBuilder.m_171558_().m_171488_(x, y, z, w, h, d, def);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float amount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, amount, ageInTicks, netHeadYaw, headPitch);
        head.f_104203_ = headPitch * DEG;
        head.f_104204_ = netHeadYaw * DEG;
        // The game's model switches leg and tail motion by a sit, crouch or sprint state; this
        // stub always uses the walking swing.
        for (int i = 0; i < 4; i++) legs[i].f_104203_ = swing(limbSwing, i == 1 || i == 2) * amount;
        tail2.f_104203_ = 1.7278761F + 0.31415927F * swing(limbSwing, false) * amount;
    }
}
