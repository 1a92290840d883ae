// Stand-in for Minecraft's NearestAttackableTargetGoal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

// Now and then (1 in randomInterval) targets the nearest matching entity within follow range.
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    private final int randomInterval;
    private final TargetingConditions conditions;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    // mustReach: without path finding every target counts as reachable
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
            boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.conditions = TargetingConditions.forCombat().selector(selector);
        if (!mustSee) conditions.ignoreLineOfSight();
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        double range = getFollowDistance();
        conditions.range(range);
        target = null;
        double best = Double.MAX_VALUE;
        // The search box grows by the follow range on every axis, while vanilla grows it by only 4
        // blocks up and down.
        for (T e : mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range), e -> conditions.test(mob, e))) {
            double d = mob.m_20280_(e);
            if (d < best) {
                best = d;
                target = e;
            }
        }
        return target != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        super.m_8056_();
    }
}
