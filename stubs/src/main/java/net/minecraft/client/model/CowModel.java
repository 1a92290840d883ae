// Stand-in for Minecraft's CowModel: only what veltatix calls, not the real one.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class CowModel<T extends Entity> extends EntityModel<T> {
    private static final String[] LEGS = {"right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"};
    private final ModelPart head;
    private final ModelPart[] legs = new ModelPart[4];

    public CowModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        for (int i = 0; i < 4; i++) legs[i] = root.getChild(LEGS[i]);
    }

    public static LayerDefinition m_170516_() { // createBodyLayer
        CubeDeformation none = CubeDeformation.f_171458_;
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Unlike the game's CowModel, which sets texture offsets before each box, these boxes
        // carry no texOffs calls.
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171488_(-4, -4, -6, 8, 8, 6, none)
                .m_171488_(-5, -5, -4, 1, 3, 1, none).m_171488_(4, -5, -4, 1, 3, 1, none), PartPose.offset(0, 4, -8));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171488_(-6, -10, -7, 12, 18, 10, none),
                PartPose.offsetAndRotation(0, 5, 2, (float) Math.PI / 2, 0, 0));
        for (int i = 0; i < 4; i++) {
            root.m_171599_(LEGS[i], CubeListBuilder.m_171558_().m_171488_(-2, 0, -2, 4, 12, 4, none),
                    PartPose.offset(i % 2 == 0 ? -4 : 4, 12, i < 2 ? 7 : -6));
        }
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float amount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, amount, ageInTicks, netHeadYaw, headPitch);
        head.f_104203_ = headPitch * DEG;
        head.f_104204_ = netHeadYaw * DEG;
        // diagonal pairs swing together: right hind with left front
        for (int i = 0; i < 4; i++) legs[i].f_104203_ = swing(limbSwing, i == 1 || i == 2) * 1.4F * amount;
    }
}
