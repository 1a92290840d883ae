/*
 * Makes an item with the drink use animation that, when m_5922_ runs on a ServerLevel, launches
 * the user and starts a timed spiral. m_5922_ writes an end marker and a start marker into the
 * entity's persistent data; each call to tickSpin reads them, rewrites the first and third
 * movement components along a circle, turns mobs to match and clears the end marker once the spin
 * is over. The two methods share state only through those keys, so tickSpin does nothing until
 * m_5922_ has run.
 */
package com.veltatix.item;

import com.veltatix.config.MemeConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SiberianSoupItem extends Item {

    public static final double LAUNCH = 2.2;
    public static final double SPIRAL_SPEED = 0.42;
    /**
     * Degrees the phase advances per step of the sl.m_46467_() counter; a full circle takes about
     * 25.7 steps (360 / 14).
     */
    public static final double SPIRAL_RATE = 14.0;
    public static final int SPIN_TICKS = 140;

    public static final String TAG_SPIN_UNTIL = "veltatix:siberian_spin";
    private static final String TAG_SPIN_START = "veltatix:siberian_start";

    public SiberianSoupItem(Properties p) { super(p); }

    @Override public UseAnim m_6164_(ItemStack s) { return UseAnim.DRINK; }
    @Override public int m_8105_(ItemStack s) { return 32; }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        // On a non-server level every effect is skipped and only the parent result is returned.
        if (!(level instanceof ServerLevel sl)) return super.m_5922_(stack, level, living);

        // Floored at 0.5, so a configured 0.2 still launches at 0.5; it becomes the middle
        // argument of m_20334_, with the other two zeroed.
        double launch = Math.max(0.5, MemeConfig.INSTANCE.soupLaunch.get());
        living.m_20334_(0, launch, 0);
        living.f_19864_ = true;
        // The end marker is sl.m_46467_() + 140; tickSpin treats any value above zero as an active
        // spin.
        living.getPersistentData().m_128356_(TAG_SPIN_UNTIL, sl.m_46467_() + SPIN_TICKS);
        // The start marker anchors the phase, so every spin begins at phase 0.
        living.getPersistentData().m_128356_(TAG_SPIN_START, sl.m_46467_());
        if (living instanceof Player p) {
            p.m_7292_(new MobEffectInstance(
                MobEffects.f_19604_, SPIN_TICKS, 0, false, false, false));
        }
        sl.m_5594_(null, living.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1f, 0.7f);
        sl.m_5594_(null, living.m_20183_(), SoundEvents.f_11893_, SoundSource.PLAYERS, 0.8f, 1.4f);
        sl.m_8767_(ParticleTypes.f_123796_, living.m_20185_(), living.m_20186_() + 0.2, living.m_20189_(),
            20, 0.5, 0.2, 0.5, 0.08);
        return super.m_5922_(stack, level, living);
    }

    public static void tickSpin(ServerLevel sl, LivingEntity e) {
        long until = e.getPersistentData().m_128454_(TAG_SPIN_UNTIL);
        // Zero or below means no spin; the clear below writes 0, so later calls return here at
        // once.
        if (until <= 0L) return;
        long now = sl.m_46467_();
        // && binds tighter than ||, so the spin ends once now passes until, or when e.m_20096_()
        // is true and the middle component of e.m_20184_() is zero or negative.
        if (now > until || e.m_20096_() && e.m_20184_().f_82480_ <= 0) {
            e.getPersistentData().m_128356_(TAG_SPIN_UNTIL, 0);
            return;
        }
        long start = e.getPersistentData().m_128454_(TAG_SPIN_START);
        // 10 steps after the start gives 140 degrees, about 2.44 radians.
        double phase = Math.toRadians((now - start) * SPIRAL_RATE);
        double speed = Math.max(0.15, MemeConfig.INSTANCE.soupSpiralSpeed.get());
        Vec3 v = e.m_20184_();
        // At phase 0 with speed 0.42 this yields (0.42, 0); the pair always has length speed.
        double mx = Math.cos(phase) * speed;
        double mz = Math.sin(phase) * speed;
        e.m_20334_(mx, v.f_82480_, mz);
        e.f_19864_ = true;
        if (e instanceof Mob m) {
            // stop navigation and face the direction of travel
            m.m_21573_().m_26573_();
            // With mx = 0.42 and mz = 0, atan2(-0.42, 0) gives -90 degrees.
            float yaw = (float) Math.toDegrees(Math.atan2(-mx, mz));
            e.m_146922_(yaw); e.f_19859_ = yaw; e.m_5616_(yaw); e.m_5618_(yaw); e.f_20884_ = yaw;
        }
        sl.m_8767_(ParticleTypes.f_123796_, e.m_20185_(), e.m_20186_() + 0.1, e.m_20189_(),
            2, 0.1, 0.05, 0.1, 0.01);
        sl.m_8767_(ParticleTypes.f_123766_, e.m_20185_(), e.m_20186_() + e.m_20206_() * 0.5, e.m_20189_(),
            1, 0.2, 0.2, 0.2, 0);
    }
}
