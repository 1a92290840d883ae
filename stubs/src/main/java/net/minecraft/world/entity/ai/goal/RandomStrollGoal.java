// Stand-in for Minecraft's RandomStrollGoal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// About every 120 ticks walks to a random point up to 10 blocks away.
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Vanilla also skips this while ridden or idle for 100 ticks or more.
        if (mob.m_217043_().m_188503_(120) != 0) return false;
        wanted = getPosition();
        return wanted != null;
    }

    // a random point 3-10 blocks off at the mob's height, or null
    protected Vec3 getPosition() {
        double angle = Math.PI * 2 * mob.m_217043_().m_188500_();
        double dist = 3 + mob.m_217043_().m_188503_(8);
        return new Vec3(mob.m_20185_() + Math.cos(angle) * dist, mob.m_20186_(), mob.m_20189_() + Math.sin(angle) * dist);
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
