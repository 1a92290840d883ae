package com.veltatix.client.model;

import com.veltatix.entity.DiangunEntity;
import com.veltatix.entity.MaoziEntity;
import com.veltatix.entity.base.AbstractMemeMob;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The player-style humanoid rig shared by every humanoid meme. Reuses vanilla's animation code and adds a
 * thin hair cube on top of the head, plus custom poses for enraged and squatting mobs.
 */
public class MemeHumanoidModel extends HumanoidModel<AbstractMemeMob> {

    public MemeHumanoidModel(ModelPart root) {
        super(root);
    }

    /** The standard humanoid layer plus a flat hair cube on top of the head. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = mesh.m_171576_();
        // Hair: one slightly inflated 8x1x8 cube just above the head, a child of the head so it turns with it.
        root.m_171597_("head").m_171599_("hair",
                CubeListBuilder.m_171558_().m_171514_(32, 0)
                        .m_171488_(-4.0F, -8.5F, -4.0F, 8.0F, 1.0F, 8.0F, new CubeDeformation(0.25F)),
                PartPose.f_171404_);
        // 64x64 sheet; the hair's UV at (32, 0) is the region the standard humanoid layout uses
        // for the hat layer.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(AbstractMemeMob entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // The vanilla pose must be set first; everything below overrides or adds to it.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (entity.isEnraged()) {
            // Enraged: both arms raised straight forward, slightly angled.
            this.f_102811_.f_104203_ = -1.6F;
            this.f_102812_.f_104203_ = -1.6F;
            this.f_102811_.f_104205_ = 0.2F;
            this.f_102812_.f_104205_ = -0.2F;
            // Added, not assigned, so it stacks on the pitch vanilla set from headPitch.
            this.f_102808_.f_104203_ += 0.15F; // head tilts down a little
        }
        // Runs after the enraged pose, so a squatting mob's body and legs win while its arms keep
        // any enraged pose.
        if (entity instanceof MaoziEntity maozi && maozi.isSquatting()) {
            // Squat: body leans forward and the head drops.
            this.f_102810_.f_104203_ = 0.6F;
            // Relative to the vanilla head position, so the drop is one unit below the normal
            // pose.
            this.f_102808_.f_104201_ -= 1.0F;
            // Both legs swing forward.
            this.f_102813_.f_104203_ = -1.2F;
            this.f_102814_.f_104203_ = -1.2F;
            this.f_102813_.f_104201_ = 12.0F;
            // Assigned in both branches so a finished squat never leaves the legs offset on the
            // reused model.
            this.f_102814_.f_104201_ = 12.0F;
            // The arms are left as they are.
        } else {
            // Reset the leg y-offset (re-applied every frame since the model objects are reused).
            this.f_102813_.f_104201_ = 12.0F;
            this.f_102814_.f_104201_ = 12.0F;
        }
        // Enraged Diangun: right arm raised high, bobbing over time.
        if (entity instanceof DiangunEntity diangun && diangun.isEnraged()) {
            // Runs last, overriding the enraged right-arm pitch above: -2.4 ± 0.3 rad, with a bob
            // period of about 15.7 ticks (2π / 0.4).
            this.f_102811_.f_104203_ = -2.4F + Mth.m_14089_(ageInTicks * 0.4F) * 0.3F;
        }
    }
}
