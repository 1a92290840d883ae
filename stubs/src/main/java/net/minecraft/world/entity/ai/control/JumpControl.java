// Stand-in for Minecraft's JumpControl: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class JumpControl {
    protected final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    // host: jump on the next tick
    public void jump() {
        this.jump = true;
    }

    // host: swim up in water, jump from the ground
    public void tick() {
        if (!jump) return;
        jump = false;
        // Vanilla only sets the mob's jumping flag here.
        Vec3 m = mob.m_20184_();
        if (mob.m_20069_()) mob.m_20256_(new Vec3(m.f_82479_, m.f_82480_ + 0.04, m.f_82481_));
        else if (mob.m_20096_()) mob.m_20256_(new Vec3(m.f_82479_, 0.42, m.f_82481_));
    }
}
