// Stand-in for Minecraft's LookControl: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRot, xMaxRot;
    private boolean wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity entity, float yMaxRot, float xMaxRot) { // setLookAt(entity): its eyes
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRot, xMaxRot);
    }

    public void m_24950_(double x, double y, double z, float yMaxRot, float xMaxRot) { // setLookAt(x, y, z)
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRot = yMaxRot;
        this.xMaxRot = xMaxRot;
        this.wanted = true;
    }

    // host: turn head and body toward the look target, at most yMaxRot/xMaxRot degrees a tick;
    // with none, the head turns back to the body
    public void tick() {
        if (!wanted) {
            mob.m_5616_(turn(mob.f_20885_, mob.f_20883_, 10.0f));
            return;
        }
        wanted = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        if (flat < 1.0E-5 && Math.abs(dy) < 1.0E-5) return;
        float yaw = turn(mob.f_20885_, (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f, yMaxRot);
        float pitch = turn(mob.m_146909_(), (float) -(Math.atan2(dy, flat) * 180.0 / Math.PI), xMaxRot);
        mob.m_5616_(yaw);
        // Vanilla turns only the head and pitch here and leaves body and entity yaw alone.
        mob.f_20883_ = yaw;
        mob.m_146922_(yaw);
        mob.m_146926_(pitch);
    }

    private static float turn(float from, float to, float max) {
        return from + Mth.m_14036_(Mth.m_14177_(to - from), -max, max);
    }
}
