// Stand-in for Minecraft's IronGolem: only what veltatix calls, not the real one.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class IronGolem extends AbstractGolem {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    // host: vanilla iron golem attributes
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22278_, 1.0).m_22268_(Attributes.f_22281_, 15.0);
    }

    @Override
    protected void m_8099_() { // registerGoals: strolls, hits back
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, true));
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 6.0f));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Vanilla also targets village attackers, players it is angry at and Enemy mobs other than
        // creepers, but here the golem only hits back at whatever hurt it.
        f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }
}
