// Stand-in for Minecraft's PathNavigation: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// No path finding: the mob walks straight at the target and is done within one block of it.
public abstract class PathNavigation {
    protected final Mob mob;
    private Entity targetEntity;
    private double x, y, z, speed;
    private boolean active;
    private int stuckTicks;
    private double lastX, lastZ;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob; // the level is the mob's
    }

    public boolean m_26519_(double x, double y, double z, double speed) { // moveTo(x, y, z, speed)
        this.targetEntity = null;
        this.x = x;
        this.y = y;
        this.z = z;
        return start(speed);
    }

    public boolean m_5624_(Entity entity, double speed) { // moveTo(entity, speed)
        this.targetEntity = entity;
        return start(speed);
    }

    private boolean start(double speed) {
        if (!active) {
            stuckTicks = 0;
            lastX = mob.m_20185_();
            lastZ = mob.m_20189_();
        }
        this.speed = speed;
        this.active = !closeEnough();
        return active;
    }

    public void m_26573_() { // stop
        active = false;
        targetEntity = null;
    }

    public boolean m_26571_() { // isDone
        return !active;
    }

    private boolean closeEnough() {
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) return true;
            x = targetEntity.m_20185_();
            y = targetEntity.m_20186_();
            z = targetEntity.m_20189_();
        }
        double dx = x - mob.m_20185_(), dz = z - mob.m_20189_();
        return dx * dx + dz * dz <= 1.0;
    }

    // host: hand the next step to the move control; give up after 60 ticks without progress
    public void tick() {
        if (!active) return;
        if (closeEnough()) {
            m_26573_();
            return;
        }
        mob.getMoveControl().setWantedPosition(x, y, z, speed);
        if (++stuckTicks >= 60) {
            double mx = mob.m_20185_() - lastX, mz = mob.m_20189_() - lastZ;
            if (mx * mx + mz * mz < 0.25) {
                m_26573_();
                return;
            }
            stuckTicks = 0;
            lastX = mob.m_20185_();
            lastZ = mob.m_20189_();
        }
    }
}
