/*
 * Implements a melee mob that targets monsters and fights back when hurt; each landed hit
 * paralyses the target. Its server tick watches health, and when health falls below 34% of the
 * maximum it enters a timed shouting state. That state is mirrored into synced entity data for
 * clients, blocks every new target through the setTarget override, and adds speed plus occasional
 * flee moves away from the nearest player. If health is still low when the timer runs out, the
 * next tick starts a new shout. Its ambient speech and player greeting are thinned out or extended
 * on top of the base class's versions.
 */
package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Melee meme mob that hunts monsters; landed strikes apply paralysis. Below about a third of its
 *  health it starts shouting: it gains speed, drops its target and keeps running away from the
 *  nearest player for a while. */
public class DiangunEntity extends AbstractMemeMob {
    /** The shout, synced so the client's model can raise the arm (see {@link #isEnraged}). */
    private static final EntityDataAccessor<Boolean> DATA_SHOUT =
            SynchedEntityData.m_135353_(DiangunEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Server-side flag for the shouting state; the synced DATA_SHOUT value is kept equal to it so
     * clients can read the same state.
     */
    private boolean shouting;
    /**
     * Remaining shout ticks, set to 240 (12 seconds at 20 ticks per second) and counted down once
     * per server meme tick.
     */
    private int shoutTicks;

    public DiangunEntity(EntityType<? extends DiangunEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base mob attribute builder and overrides four attributes with this mob's
        // values.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 22.0D).m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 3.0D).m_22268_(Attributes.f_22277_, 24.0D);
    }

    @Override public MemeType memeType() { return MemeType.DIANGUN; }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Melee attacks run at priority 2, so floating still takes precedence, but they outrank
        // wandering and looking around.
        this.f_21345_.m_25352_(2, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // Retaliates when hurt and hunts nearby monsters.
        this.f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        // The retaliation goal at 1 takes precedence over hunting monsters at 2 when choosing a
        // target.
        this.f_21346_.m_25352_(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                this, net.minecraft.world.entity.monster.Monster.class, true));
    }

    @Override
    protected void tryAmbientSpeech() {
        // He rarely pipes up on his own.
        if (m_217043_().m_188503_(60) != 0) return;
        super.tryAmbientSpeech();
        if (m_217043_().m_188503_(60) == 0) super.tryAmbientSpeech();
    }

    @Override
    protected void tryGreetNearbyPlayer() {
        // Checked once a second.
        boolean secondTick = f_19797_ % 20 == 0;
        // The base greeting always runs; the extra routine below only runs on every 20th tick,
        // when not shouting, and on a server level.
        super.tryGreetNearbyPlayer();
        if (!secondTick || shouting) return;
        if (!(m_9236_() instanceof ServerLevel level)) return;
        Player p = level.m_45930_(this, 12.0D);
        if (p == null || m_217043_().m_188503_(3) != 0) return; // 1 in 3 chance with a player nearby
        level.m_5594_(null, m_20183_(), SoundEvents.f_11699_, SoundSource.NEUTRAL, 1.0F, 1.6F);
        // Every non-player mob inside the box, grown by 12 blocks, turns its look toward this
        // entity.
        for (LivingEntity e : level.m_45976_(LivingEntity.class, m_20191_().m_82400_(12.0D))) {
            if (e != this && !(e instanceof Player) && e instanceof Mob mob) {
                mob.m_21563_().m_24960_(this, 30.0F, 30.0F);
            }
        }
        speak(QuoteChannel.SPECIAL, 24.0D);
    }

    @Override
    public boolean m_7327_(net.minecraft.world.entity.Entity target) {
        boolean hit = super.m_7327_(target);
        // Paralysis for 80 ticks at amplifier 0 is applied only when the base attack reports a hit
        // and the target is a living entity; the effect is credited to this mob.
        if (hit && target instanceof LivingEntity living) {
            living.m_147207_(new MobEffectInstance(
                    com.veltatix.registry.ModEffects.PARALYSIS.get(), 80, 0), this);
            m_9236_().m_5594_(null, living.m_20183_(), SoundEvents.f_12089_, SoundSource.HOSTILE, 0.35F, 1.9F);
        }
        return hit;
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        // Returns early on the client side, so shout state and synced data are only changed by the
        // server.
        if (m_9236_().f_46443_) return;

        // For example, with a maximum of 22 the threshold is 7.48, so health 7 starts a shout but
        // 8 does not.
        boolean lowHp = m_21223_() < m_21233_() * 0.34F;
        // The speed effect is set to 240 ticks, the same as shoutTicks, so it runs out about when
        // the shout ends.
        if (lowHp && !shouting) {
            shouting = true;
            this.f_19804_.m_135381_(DATA_SHOUT, true);
            shoutTicks = 240;
            speak(QuoteChannel.SPECIAL, 32.0D);
            m_7292_(new MobEffectInstance(MobEffects.f_19596_, 240, 1, false, false));
            // Drop the current target and cry out.
            m_6710_(null);
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12355_.get(), SoundSource.HOSTILE, 1.0F, 1.3F);
        }

        if (shouting) {
            shoutTicks--;
            // After 240 decrements the shout ends; if health is still below the threshold, the
            // check above restarts it on the next tick.
            if (shoutTicks <= 0) {
                shouting = false;
                this.f_19804_.m_135381_(DATA_SHOUT, false);
                return;
            }
            // Occasionally shout again while on the run.
            if (m_217043_().m_188503_(30) == 0) {
                speak(QuoteChannel.AMBIENT, 24.0D);
                // Head 10 blocks away from the nearest player within 20 blocks.
                Player nearest = m_9236_().m_45930_(this, 20.0D);
                if (nearest != null) {
                    double dx = m_20185_() - nearest.m_20185_();
                    double dz = m_20189_() - nearest.m_20189_();
                    // The horizontal offset from player to self is normalised; clamping to 0.001
                    // avoids dividing by zero when both stand at the same spot.
                    double len = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
                    // Example: offset dx=3, dz=4 gives length 5, so he paths to his position plus
                    // (6, 8), 10 blocks away, at speed 1.4.
                    m_21573_().m_26519_(m_20185_() + (dx / len) * 10, m_20186_(), m_20189_() + (dz / len) * 10, 1.4D);
                }
            }
        }
    }

    @Override
    public boolean isEnraged() {
        // Reads the synced value instead of the server-only flag, so this works on the client as
        // well.
        return this.f_19804_.m_135370_(DATA_SHOUT);
    }

    /** While shouting he runs: no target goal may hand him a target again. */
    @Override
    public void m_6710_(LivingEntity target) {
        // Any target passed in while shouting, including from the target goals, is replaced with
        // null.
        super.m_6710_(shouting ? null : target);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The shout entry is registered with a default of false after the base class has defined
        // its own data.
        this.f_19804_.m_135372_(DATA_SHOUT, false);
    }
}
