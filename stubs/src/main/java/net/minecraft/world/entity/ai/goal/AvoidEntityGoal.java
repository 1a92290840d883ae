// Stand-in for Minecraft's AvoidEntityGoal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

// Flees from the nearest entity of a type within maxDist: walks, sprints when it is within 7 blocks.
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeedModifier, sprintSpeedModifier;
    private final TargetingConditions avoidConditions;
    protected T toAvoid;
    private double fleeX, fleeY, fleeZ;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier,
            double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.avoidConditions = TargetingConditions.forCombat().range(maxDist).ignoreLineOfSight();
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        toAvoid = null;
        double best = Double.MAX_VALUE;
        for (T e : mob.m_9236_().m_6443_(avoidClass, mob.m_20191_().m_82400_(maxDist),
                e -> avoidConditions.test(mob, e))) {
            double d = mob.m_20280_(e);
            if (d < best) {
                best = d;
                toAvoid = e;
            }
        }
        if (toAvoid == null) return false;
        // The flee point lies straight away from the threat, 8 to 15 blocks off, with no check.
        // Vanilla picks a random reachable spot away from the threat and fails canUse when it
        // finds none.
        double dx = mob.m_20185_() - toAvoid.m_20185_(), dz = mob.m_20189_() - toAvoid.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        double angle = len < 1.0E-4 ? Math.PI * 2 * mob.m_217043_().m_188500_() : Math.atan2(dz, dx);
        double dist = 8 + mob.m_217043_().m_188503_(8);
        fleeX = mob.m_20185_() + Math.cos(angle) * dist;
        fleeY = mob.m_20186_();
        fleeZ = mob.m_20189_() + Math.sin(angle) * dist;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(fleeX, fleeY, fleeZ, walkSpeedModifier);
    }

    @Override
    public void m_8041_() {
        toAvoid = null;
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        double speed = toAvoid != null && mob.m_20280_(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier;
        mob.m_21573_().m_26519_(fleeX, fleeY, fleeZ, speed);
    }
}
