// Stand-in for Minecraft's PanicGoal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

// While recently hurt by someone, runs 5-8 blocks away from them.
public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private double posX, posY, posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Only an attacker starts this here. Vanilla also panics when burning or freezing, and
        // picks a random nearby spot rather than one away from the attacker.
        LivingEntity attacker = mob.m_21188_();
        if (attacker == null) return false;
        double dx = mob.m_20185_() - attacker.m_20185_(), dz = mob.m_20189_() - attacker.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        double angle = len < 1.0E-4 ? Math.PI * 2 * mob.m_217043_().m_188500_() : Math.atan2(dz, dx);
        angle += (mob.m_217043_().m_188500_() - 0.5) * 0.8;
        double dist = 5 + mob.m_217043_().m_188503_(4);
        posX = mob.m_20185_() + Math.cos(angle) * dist;
        posY = mob.m_20186_();
        posZ = mob.m_20189_() + Math.sin(angle) * dist;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(posX, posY, posZ, speedModifier);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
