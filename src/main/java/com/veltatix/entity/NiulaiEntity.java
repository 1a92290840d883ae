/*
 * Defines a mob that, whenever damaged, speaks a line and plays a cry. If a living attacker, or
 * the living owner of a projectile, can be found on the server, it remembers that entity, raises
 * its panic and alert flags and rallies cows against it. Panic and alert are synced data flags:
 * startPanic sets them, serverMemeTick counts panicTicks down and clears the panic flag at zero,
 * and PanicGoal reads that flag to keep fleeing. callHerd either angers every cow already nearby
 * or, for a player attacker off cooldown, spawns 3 to 6 new cows and angers those. Save and load
 * keep the announce latch, the alert flag and the remaining panic time.
 */
package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.quote.QuoteManager;
import com.veltatix.registry.ModSounds;
import com.veltatix.speech.MemeSpeech;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/** The 牛赖: when hurt she cries for her mama instead of squealing, panics away from her attacker and turns nearby cows (or freshly risen ones) against it. The move/idle clips loop on the {@code movement} controller. */
public class NiulaiEntity extends AbstractMemeMob {

    /**
     * Synced panic flag. PanicGoal starts and continues only while it is true.
     */
    private static final EntityDataAccessor<Boolean> DATA_PANIC =
            SynchedEntityData.m_135353_(NiulaiEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced alert flag. isEnraged reports it, and it is saved under "Alerted".
     */
    private static final EntityDataAccessor<Boolean> DATA_ALERT =
            SynchedEntityData.m_135353_(NiulaiEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    /** How long the panic lasts once she is hurt. */
    private static final int PANIC_TICKS = 280;
    /** Cows inside this radius turn hostile to her attacker. */
    private static final double HERD_RADIUS = 24.0d;
    /**
     * Inclusive bounds for the number of cows spawned when no cow is already in range.
     */
    private static final int EMERGE_MIN = 3;
    private static final int EMERGE_MAX = 6;
    /**
     * Ticks that must pass after a spawn before another spawn can happen. It counts down once per
     * server tick, so 600 ticks is 30 seconds at 20 ticks per second.
     */
    private static final int CALL_COOLDOWN = 600;

    /**
     * One-shot latch behind markAnnounced. It is saved, so it survives a reload.
     */
    private boolean announced;
    /**
     * Remaining panic ticks. Zero means not panicking, and load derives DATA_PANIC from it.
     */
    private int panicTicks;
    /** Call cooldown so a panicky Niulai cannot spam-spawn herds. */
    private int callCooldown;
    /** Counts down the emergence delay. */
    private int emergingTicks;
    /** Who hurt her, so the panic has a direction. */
    @Nullable
    private LivingEntity nemesis;

    public NiulaiEntity(EntityType<? extends NiulaiEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.26D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    public MemeType memeType() {
        return MemeType.NIULAI;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both flags are registered with a default of false here, so a freshly spawned mob is calm
        // until startPanic runs.
        this.f_19804_.m_135372_(DATA_PANIC, false);
        this.f_19804_.m_135372_(DATA_ALERT, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The panic goal's priority of 1 and its MOVE flag let it take over movement from the
        // stroll at priority 5 whenever the panic flag is set.
        this.f_21345_.m_25352_(1, new PanicGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.9d));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The third argument is a 4-tick blend when the animation switches between walk and idle.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));
    }

    private PlayState movementController(AnimationState<NiulaiEntity> state) {
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    public boolean isPanicking() {
        return this.f_19804_.m_135370_(DATA_PANIC);
    }

    public boolean isAlerted() {
        return this.f_19804_.m_135370_(DATA_ALERT);
    }

    /** Being alerted counts as being enraged. */
    @Override
    public boolean isEnraged() {
        return isAlerted();
    }

    /** Returns true only the first time it is called. */
    public boolean markAnnounced() {
        if (this.announced) {
            return false;
        }
        this.announced = true;
        return true;
    }

    // ── Honest reactions ─────────────────────────────────────────────────────

    @Override
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity attacker) {
        // The cry runs on every hurt, before the checks below, so she cries even when no living
        // culprit is found.
        cryForMama();
        LivingEntity culprit = attackerResponsible(source);
        // With no living culprit, or when not on the server, there is no panic and no herd call.
        if (culprit == null || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        this.nemesis = culprit;
        startPanic();
        callHerd(level, culprit);
    }

    /** Speaks the mama line and plays her cry. */
    private void cryForMama() {
        speakRaw(Component.m_237115_("message.veltatix.niulai.mama"));
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, this.m_20183_(), ModSounds.NIULAI_MAMA.get(), SoundSource.NEUTRAL,
                    1.6f, 1.0f);
        }
    }

    @Nullable
    private static LivingEntity attackerResponsible(DamageSource source) {
        if (source.m_7639_() instanceof LivingEntity living) {
            return living;
        }
        if (source.m_7639_() instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity owner) {
            return owner;
        }
        return null;
    }

    private void startPanic() {
        // Re-hitting her during a panic resets the timer to the full 280 ticks rather than adding
        // time to it.
        this.panicTicks = PANIC_TICKS;
        this.f_19804_.m_135381_(DATA_PANIC, true);
        this.f_19804_.m_135381_(DATA_ALERT, true);
        // Repathing is the PanicGoal's job; clear any stale path here.
        this.m_21573_().m_26573_();
    }

    // ── Call the herd ────────────────────────────────────────────────────────

    private void callHerd(ServerLevel level, LivingEntity culprit) {
        // The box is her bounding box grown by 24 blocks in every direction, so cows up to 24
        // blocks away on each axis are counted.
        List<Cow> nearby = level.m_45976_(Cow.class, this.m_20191_().m_82400_(HERD_RADIUS));
        // When existing cows are found, all of them are angered and the method returns before
        // spawning anything, so the cooldown is neither checked nor spent.
        if (!nearby.isEmpty()) {
            for (Cow cow : nearby) {
                CowHerd.anger(cow, this, culprit);
            }
            return;
        }
        // Only players make new cows rise from the ground.
        if (!(culprit instanceof Player)) {
            return;
        }
        // The cooldown is set before the spawn loop, so it is spent even if some cows fail to
        // spawn.
        if (this.callCooldown > 0) {
            return;
        }
        this.callCooldown = CALL_COOLDOWN;
        // nextInt(4) gives 0 to 3, so count is 3 to 6. A roll of 2, for example, yields 5 cows.
        int count = EMERGE_MIN + this.m_217043_().m_188503_(EMERGE_MAX - EMERGE_MIN + 1);
        for (int i = 0; i < count; i++) {
            emergeFromGround(level, i, count, culprit);
        }
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12363_, SoundSource.HOSTILE,
                0.7f, 0.7f);
    }

    /**
     * Spreads the cows on a ring around her. The angle is index times 2π/total plus up to 0.7 rad
     * of jitter, and the distance is 1.6 to 5.0 blocks. With total 4, for example, index 1 lands
     * between π/2 and π/2 + 0.7 rad.
     */
    private void emergeFromGround(ServerLevel level, int index, int total, LivingEntity culprit) {
        double angle = (Math.PI * 2.0d / total) * index + this.m_217043_().m_188500_() * 0.7d;
        double distance = 1.6d + this.m_217043_().m_188500_() * 3.4d;
        int x = Mth.m_14107_(this.m_20185_() + Math.cos(angle) * distance);
        int z = Mth.m_14107_(this.m_20189_() + Math.sin(angle) * distance);
        // The heightmap lookup replaces the Y value with the top surface of that column, so a cow
        // lands on the ground even when her own Y is above or below it.
        BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, this.m_146904_(), z));
        Cow cow = EntityType.f_20557_.m_20615_(level);
        // If the cow can't be created, only this one is skipped. The loop in callHerd carries on
        // with the remaining indices.
        if (cow == null) {
            return;
        }
        // The cow is centred on the block by adding 0.5 to X and Z, and it faces a random
        // direction.
        cow.m_7678_(ground.m_123341_() + 0.5d, ground.m_123342_(), ground.m_123343_() + 0.5d,
                this.m_217043_().m_188501_() * 360.0f, 0.0f);
        cow.m_21530_();
        level.m_7967_(cow);
        CowHerd.anger(cow, this, culprit);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_()),
                cow.m_20185_(), cow.m_20186_() + 0.25d, cow.m_20189_(), 22, 0.4d, 0.2d, 0.4d, 0.18d);
        level.m_5594_(null, cow.m_20183_(), SoundEvents.f_11993_, SoundSource.HOSTILE, 1.0f, 0.6f);
        level.m_5594_(null, cow.m_20183_(), SoundEvents.f_11830_, SoundSource.NEUTRAL, 1.0f, 0.7f);
    }

    // ── Ticking ──────────────────────────────────────────────────────────────

    @Override
    protected void serverMemeTick() {
        // The cooldown counts down before the panic logic runs, one step per server tick.
        super.serverMemeTick();
        if (this.callCooldown > 0) {
            this.callCooldown--;
        }
        tickEmerging();
        if (this.panicTicks > 0) {
            this.panicTicks--;
            // This branch fires only on the tick the counter reaches zero, so the ambient line is
            // spoken once per panic. Clearing nemesis means a later panic without a new attacker
            // flees in a random direction.
            if (this.panicTicks == 0) {
                // Panic is over: stop fleeing and forget the attacker.
                this.f_19804_.m_135381_(DATA_PANIC, false);
                this.nemesis = null;
                speak(QuoteChannel.AMBIENT, 20.0d);
            }
        }
        // Uses the entity's tick count, so the particle appears every 8th tick while the synced
        // panic flag is set.
        if (isPanicking() && this.m_9236_() instanceof ServerLevel level && this.f_19797_ % 8 == 0) {
            level.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 1.0d, this.m_20189_() - 0.5d,
                    1, 0.1d, 0.05d, 0.1d, 0.01d);
        }
    }

    private void tickEmerging() {
        if (this.emergingTicks <= 0) {
            return;
        }
        this.emergingTicks--;
        this.m_21573_().m_26573_();
        // Dirt particles while she emerges.
        if (this.m_9236_() instanceof ServerLevel level && this.emergingTicks % 4 == 0) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_()),
                    this.m_20185_(), this.m_20186_() + 0.4d, this.m_20189_(), 8, 0.3d, 0.3d, 0.3d, 0.12d);
        }
    }

    // ── Sounds ───────────────────────────────────────────────────────────────

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11830_;
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        // No hurt sound; cryForMama plays her cry instead.
        return null;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11831_;
    }

    // ── Public hooks ─────────────────────────────────────────────────────────

    /** Broadcasts a special line, or the alarm message if no line is available. */
    public void cryOut() {
        // Only runs on the server, because announce needs a ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The pick can return null. In that case the alarm message is sent as the main component
        // as well as the second one.
        String line = QuoteManager.get().pick(MemeType.NIULAI, QuoteChannel.SPECIAL, this.m_217043_());
        MemeSpeech.announce(level,
                line != null ? MemeSpeech.broadcastLine(MemeType.NIULAI, Component.m_237113_(line))
                        : Component.m_237115_("message.veltatix.niulai.alarm"),
                Component.m_237115_("message.veltatix.niulai.alarm"),
                SoundEvents.f_12355_.get());
    }

    // ── Save ────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        // The attacker and callCooldown are not written, so after a reload the cooldown starts at
        // zero. A panic that is still running then continues in a random direction.
        super.m_7380_(tag);
        tag.m_128379_("Announced", this.announced);
        tag.m_128379_("Alerted", isAlerted());
        tag.m_128405_("PanicTicks", this.panicTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.announced = tag.m_128471_("Announced");
        this.panicTicks = tag.m_128451_("PanicTicks");
        this.f_19804_.m_135381_(DATA_ALERT, tag.m_128471_("Alerted"));
        // The panic flag is rebuilt from the saved tick count rather than stored, so it always
        // agrees with panicTicks after a load.
        this.f_19804_.m_135381_(DATA_PANIC, this.panicTicks > 0);
    }

    // ── Panic ────────────────────────────────────────────────────────────────

    /**
     * Flees from {@link #nemesis} while one exists and in a random direction otherwise. Repaths on its own
     * clock rather than every tick.
     */
    private static class PanicGoal extends Goal {

        private final NiulaiEntity niulai;
        /**
         * Ticks until the next repath. It starts at 0, so the first tick after the goal starts
         * picks a route right away.
         */
        private int repathIn;

        PanicGoal(NiulaiEntity niulai) {
            this.niulai = niulai;
            // Claims only the MOVE flag, so look goals can still run while she flees.
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return this.niulai.isPanicking();
        }

        @Override
        public boolean m_8045_() {
            return this.niulai.isPanicking();
        }

        @Override
        public void m_8041_() {
            // Stops the current path when the panic ends, so she does not finish a flee route
            // after calming down.
            this.niulai.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // It repaths when the countdown runs out or when the navigator reports it is done,
            // whichever comes first. A finished route is therefore replaced at once instead of
            // leaving her standing still.
            if (--this.repathIn > 0 && !this.niulai.m_21573_().m_26571_()) {
                return;
            }
            // The next interval is 6 to 15 ticks.
            this.repathIn = 6 + this.niulai.m_217043_().m_188503_(10);

            LivingEntity threat = this.niulai.nemesis;
            double baseAngle;
            if (threat != null) {
                // atan2 of her position minus the threat's gives the heading from the threat
                // toward her, so the target lies directly away from the attacker.
                baseAngle = Math.atan2(this.niulai.m_20189_() - threat.m_20189_(),
                        this.niulai.m_20185_() - threat.m_20185_());
            } else {
                baseAngle = this.niulai.m_217043_().m_188500_() * Math.PI * 2.0d;
            }
            // Jitter the heading a little.
            double angle = baseAngle + (this.niulai.m_217043_().m_188500_() - 0.5d) * 1.4d;
            // The target is 8 to 14 blocks out along the jittered heading, which varies by ±0.7
            // rad. It is requested at 1.6 times speed, at her current height.
            double distance = 8.0d + this.niulai.m_217043_().m_188500_() * 6.0d;
            double tx = this.niulai.m_20185_() + Math.cos(angle) * distance;
            double tz = this.niulai.m_20189_() + Math.sin(angle) * distance;
            this.niulai.m_21573_().m_26519_(tx, this.niulai.m_20186_(), tz, 1.6d);
        }
    }
}
