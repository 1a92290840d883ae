// Stand-in for Minecraft's MeleeAttackGoal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

// Walks to the mob's target and hits it (doHurtTarget) when in reach, once every 20 ticks.
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private static boolean attackable(LivingEntity target) {
        return target != null && target.m_6084_() && !target.m_5833_()
                && !(target instanceof Player p && p.m_7500_());
    }

    @Override
    public boolean m_8036_() {
        // Vanilla also runs this check at most every 20 ticks and needs a path to the target, or
        // the target already in reach.
        return attackable(mob.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (!attackable(target)) return false;
        // When it is not following unseen targets, vanilla goes on while its path is unfinished
        // instead of testing line of sight.
        return followingTargetEvenIfNotSeen || mob.m_21574_().m_148306_(target);
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_5624_(mob.m_5448_(), speedModifier);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        LivingEntity target = mob.m_5448_();
        if (target != null && !attackable(target)) mob.m_6710_(null);
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double dist = mob.m_20280_(target);
        if (dist > reachSqr(target)) {
            mob.m_21573_().m_5624_(target, speedModifier);
        } else if (ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            mob.m_6674_(InteractionHand.MAIN_HAND);
            mob.m_7327_(target);
        }
    }

    private double reachSqr(LivingEntity target) {
        AABB own = mob.m_20191_(), other = target.m_20191_();
        double w = own.maxX - own.minX;
        return w * 2 * w * 2 + (other.maxX - other.minX);
    }
}
