package com.veltatix.entity;

import com.veltatix.registry.ModSounds;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.phys.Vec3;

/**
 * Turns vanilla cows into a herd that chases and bites a caller's nemesis. {@link #anger} stores the
 * caller and target on the cow; they charge the target, dealing {@link #DAMAGE} per bite.
 *
 * <p>Implemented as a goal at priority 0 that runs while the cow's herd tags are set. The base
 * {@link Cow} class is used directly; no wrapper entity is needed.
 */
public final class CowHerd {
    /** Mobs whose goal is installed; kept in memory only, as the goal itself isn't saved. */
    private static final java.util.Set<Cow> READY = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    /**
     * Both tags live in the cow's persistent data, so they outlive the in-memory goal. After a
     * reload a cow can still be angry without a goal until install or anger runs again.
     */
    private static final String TAG_CALLER = "veltatix:herd_caller";
    private static final String TAG_TARGET = "veltatix:herd_target";

    /** Goal priority of the herd goal. */
    private static final int PRIORITY = 0;
    /** Damage per bite. */
    private static final float DAMAGE = 3.0f;
    /** Sprint speed while herding. */
    private static final double CHASE_SPEED = 1.5D;
    /** Ticks between bites. */
    private static final int ATTACK_COOLDOWN = 40;
    /** Ticks of wind-up (show telegraph) before dealing damage. */
    private static final int WINDUP = 10;
    /** Cow voice interval range in seconds. */
    private static final int VOICE_MIN_SECONDS = 4;
    private static final int VOICE_MAX_SECONDS = 9;

    private CowHerd() {}

    /** Install the per-cow chase goal once. Safe to call repeatedly. */
    public static void install(Cow cow) {
        // Weak set: a cow that is unloaded and collected drops out, and a reloaded cow is a new
        // object that gets a fresh goal.
        if (!READY.add(cow)) return;
        cow.f_21345_.m_25352_(PRIORITY, new HerdGoal(cow));
    }

    /** Move one cow into attack state toward {@code nemesis}. */
    public static void anger(Cow cow, NiulaiEntity caller, LivingEntity nemesis) {
        // Installs first so the tags below always have a goal to act on in this session.
        install(cow);
        CompoundTag data = cow.getPersistentData();
        // Overwrites any earlier caller and target, so calling again retargets the cow. Caller and
        // nemesis must not be null.
        data.m_128362_(TAG_CALLER, caller.m_20148_());
        data.m_128362_(TAG_TARGET, nemesis.m_20148_());
        // Hard-wipe vanilla targeting so the herd focuses solely on this target.
        cow.m_6703_(null);
        cow.m_6710_(null);
        cow.m_21573_().m_26573_();
    }

    public static boolean isAngry(Cow cow) {
        // Only the caller tag is checked; the target is checked in resolve.
        return cow.getPersistentData().m_128403_(TAG_CALLER);
    }

    @Nullable private static LivingEntity resolve(Cow cow, String key) {
        CompoundTag data = cow.getPersistentData();
        // Null off the server, when the key is missing, or when the stored entity isn't found,
        // isn't living or is dead.
        if (!data.m_128403_(key) || !(cow.m_9236_() instanceof ServerLevel level)) return null;
        return level.m_8791_(data.m_128342_(key)) instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    private static final class HerdGoal extends Goal {
        private final Cow cow;
        private int windup = WINDUP;
        private int cooldown;
        private int voiceIn;
        @Nullable private LivingEntity nemesis;

        HerdGoal(Cow cow) {
            this.cow = cow;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!CowHerd.isAngry(cow)) return false;
            if (CowHerd.resolve(cow, TAG_CALLER) == null) return false;
            LivingEntity nemesis = CowHerd.resolve(cow, TAG_TARGET);
            if (nemesis == null) return false;
            // Cached here and not re-read while running. A retarget through anger only takes
            // effect once the goal stops and starts again.
            this.nemesis = nemesis;
            return true;
        }

        @Override
        public boolean m_8045_() {
            // Stops as soon as the nemesis dies or the caller can no longer be resolved.
            return nemesis != null && nemesis.m_6084_() && CowHerd.resolve(cow, TAG_CALLER) != null;
        }

        @Override
        public void m_8056_() {
            windup = WINDUP;
            cow.m_21573_().m_26573_();
            // First call comes after 20..180 ticks (1-9 s).
            voiceIn = 20 * (1 + cow.m_217043_().m_188503_(VOICE_MAX_SECONDS));
        }

        @Override
        public void m_8041_() {
            cow.m_21573_().m_26573_();
            nemesis = null;
        }

        @Override
        public void m_8037_() {
            LivingEntity nemesis = this.nemesis;
            if (nemesis == null) return;
            if (cooldown > 0) cooldown--;
            cow.m_21563_().m_24960_(nemesis, 30.0f, 30.0f);

            // Periodic particles above each herding cow so it is clear who is in the herd.
            if (cow.f_19797_ % 10 == 0 && cow.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123792_, cow.m_20185_(), cow.m_20186_() + 1.7D, cow.m_20189_(),
                        1, 0.25D, 0.1D, 0.25D, 0.0D);
            }

            // Periodic, varied cow voice so the herd's presence is announced.
            if (cow.m_9236_() instanceof ServerLevel level && --voiceIn <= 0) {
                // Later calls come every 80..180 ticks (4-9 s), with the pitch varied between 0.96
                // and 1.04.
                voiceIn = 20 * (VOICE_MIN_SECONDS + cow.m_217043_().m_188503_(VOICE_MAX_SECONDS - VOICE_MIN_SECONDS + 1));
                level.m_5594_(null, cow.m_20183_(), ModSounds.NIULAI_CALL.get(), SoundSource.NEUTRAL, 1.0F,
                        0.96F + cow.m_217043_().m_188501_() * 0.08F);
            }

            // Past the 4.0 threshold the cow keeps charging and the wind-up restarts. A bite
            // therefore needs WINDUP ticks in a row in range.
            if (cow.m_20280_(nemesis) > 4.0D) {
                // Charging: step at the nemesis and start a fresh wind-up.
                cow.m_21573_().m_5624_(nemesis, CHASE_SPEED);
                windup = WINDUP;
                return;
            }

            // In melee range — face and wind up, then deal one bite.
            cow.m_21573_().m_26573_();
            // Cooldown short-circuits, so wind-up only counts down after it. Staying in range,
            // bites land about 49 ticks apart: 40 ticks of cooldown, then 9 more wind-up ticks.
            if (cooldown > 0 || --windup > 0) return;

            nemesis.m_6469_(cow.m_269291_().m_269333_(cow), DAMAGE);
            // Reverses the cow-to-target direction, scaled to 0.9, so the target is pushed away
            // from the cow with a fixed 0.35 lift.
            Vec3 away = cow.m_20182_().m_82546_(nemesis.m_20182_()).m_82541_().m_82490_(-0.9D);
            nemesis.m_5997_(away.f_82479_, 0.35D, away.f_82481_);
            nemesis.f_19864_ = true;
            cow.m_9236_()
                    .m_5594_(null, nemesis.m_20183_(), SoundEvents.f_144170_, SoundSource.HOSTILE, 1.0F, 1.1F);
            // Brief slowness on the cow after each bite.
            cow.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1, false, false));
            cooldown = ATTACK_COOLDOWN;
            windup = WINDUP;
        }
    }
}
