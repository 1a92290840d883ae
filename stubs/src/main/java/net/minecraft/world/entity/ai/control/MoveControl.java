// Stand-in for Minecraft's MoveControl: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    private double wantedX, wantedZ, speed;
    private boolean wanted, moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    // host: walk toward this point on the next tick
    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedZ = z;
        this.speed = speed;
        this.wanted = true;
    }

    // host: turn toward the wanted point and set the horizontal motion to one step (speed x MOVEMENT_SPEED)
    public void tick() {
        Vec3 motion = mob.m_20184_();
        if (!wanted) {
            if (moving) mob.m_20256_(new Vec3(0, motion.f_82480_, 0));
            moving = false;
            return;
        }
        wanted = false;
        double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) return;
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f;
        // Vanilla turns yaw at most 90 degrees a tick and sets zza and speed rather than the
        // motion.
        mob.m_146922_(yaw);
        mob.f_20883_ = yaw;
        double step = Math.min(dist, speed * mob.m_21133_(Attributes.f_22279_));
        mob.m_20256_(new Vec3(dx / dist * step, motion.f_82480_, dz / dist * step));
        moving = true;
        // a block in the way at the feet and room above it: jump up
        double ax = mob.m_20185_() + dx / dist * 0.8, az = mob.m_20189_() + dz / dist * 0.8, y = mob.m_20186_();
        if (mob.m_9236_().m_8055_(BlockPos.m_274561_(ax, y + 0.01, az)).m_280296_()
                && !mob.m_9236_().m_8055_(BlockPos.m_274561_(ax, y + 1.01, az)).m_280296_()) mob.getJumpControl().jump();
    }
}
