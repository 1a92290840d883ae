// Stand-in for Minecraft's Wolf: only what veltatix calls, not the real one.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    private UUID angerTarget;
    private int angerTime;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    // host: vanilla wolf attributes
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 2.0);
    }

    @Override
    protected void m_8099_() { // registerGoals: bites its target; angry at whoever it holds a grudge on
        f_21345_.m_25352_(1, new FloatGoal(this));
        // Vanilla also has sit, leap, follow-owner, breed, beg and owner-defence goals, and
        // untamed wolves hunt small animals and skeletons; none of these are here.
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0, true));
        f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Player.class, 8.0f));
        f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        // Vanilla looks only at players for the grudge, but here any living entity with the
        // matching UUID qualifies while angerTime runs.
        f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                e -> angerTime > 0 && e.m_20148_().equals(angerTarget)));
    }

    public void m_6925_(UUID target) { // setPersistentAngerTarget
        this.angerTarget = target;
    }

    public void m_6825_() { // startPersistentAngerTimer: 20-39 seconds
        this.angerTime = 400 + m_217043_().m_188503_(380);
    }

    @Override
    public void m_8119_() { // tick: the grudge ends with the anger timer
        super.m_8119_();
        if (angerTime > 0 && --angerTime == 0) {
            LivingEntity target = m_5448_();
            if (target != null && target.m_20148_().equals(angerTarget)) m_6710_(null);
            angerTarget = null;
        }
    }
}
