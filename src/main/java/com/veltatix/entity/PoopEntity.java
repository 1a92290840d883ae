/*
 * A pile mob that never walks, keeps one locked heading and ignores pushes and knockback. On the
 * server it also puffs particles now and then, reacts to creatures standing on it, hands out
 * avoidance behaviour to nearby mobs, tries to merge with neighbouring piles, and at last
 * decomposes into fertilized ground. All of this runs from the per-tick update at fixed intervals
 * keyed off the tick counter. State that must outlive a reload lives in persistent NBT data rather
 * than in fields: the flying flag, the decompose deadline and each stepper's cooldown. When a
 * flying pile lands, the flying tag is cleared and the pile is locked to the heading it came down
 * with.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.poop.ShitDemon;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PoopEntity extends PathfinderMob implements GeoEntity {

    /**
     * Persistent-data key for the absolute game time at which the pile decomposes; a value of zero
     * or less means not yet scheduled, see deathDue.
     */
    private static final String TAG_DIE_AT = "veltatix:poop_die_at";

    // ---- Stench interaction ----
    private static final int STEP_COOLDOWN_TICKS = 100;
    /**
     * The roll only happens once a stepper's 100-tick cooldown has passed, so a creature standing
     * still gets at most one chance per 100 ticks, not one per check.
     */
    private static final int AGGRO_CHANCE = 10;   // 1 in N on step
    /**
     * Applied to the stepper's bounding box rather than the pile's, so the mobs affected are those
     * around whoever stepped.
     */
    private static final double AGGRO_RADIUS = 12.0;
    /**
     * Passed to StenchAvoid.scareOne for mobs that have no attack damage attribute; 160 ticks is
     * eight seconds at twenty ticks per second.
     */
    private static final int AGGRO_FLEE_TICKS = 160;
    /**
     * With 5, standing on the pile reapplies stench at most four times a second.
     */
    private static final int STEP_CHECK_INTERVAL = 5;
    private static final int AVOID_INSTALL_INTERVAL = 40;
    /**
     * Written into the stepper's persistent data, not the pile's, so the cooldown follows that
     * creature across every pile it steps on.
     */
    private static final String TAG_STEP_COOLDOWN = "veltatix:poop_step";
    private static final String TAG_FLYING = "veltatix:poop_flying";

    /**
     * GeckoLib animation cache, created once per instance and handed back by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Whether the previous server tick counted as moving, so that the tick after motion stops is
     * still flagged for sync.
     */
    private boolean wasMoving;
    /**
     * NaN marks "not locked yet"; the update adopts the current yaw on its first tick.
     */
    private float fixedYaw = Float.NaN;

    public PoopEntity(EntityType<? extends PoopEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    @Override
    protected void m_8099_() {
        // None — the pile never walks.
    }

    /** Snap this instance to a fixed world yaw and keep the body/head from turning. */
    public void lockRotation(float yaw) {
        // The yaw must be stored, not just applied once, because the update re-applies fixedYaw
        // every tick and would overwrite a one-off rotation.
        this.fixedYaw = yaw;
        applyFixedRotation();
    }

    /**
     * Each of the three yaw setter calls is paired with a direct field write of the same value,
     * and the last two lines do the same with zero. The update fills a NaN fixedYaw before calling
     * this, so a NaN yaw is only written if lockRotation itself is given NaN.
     */
    private void applyFixedRotation() {
        float y = this.fixedYaw;
        this.m_146922_(y);
        this.f_19859_ = y;
        this.m_5616_(y);
        this.f_20886_ = y;
        this.m_5618_(y);
        this.f_20884_ = y;
        this.m_146926_(0.0F);
        this.f_19860_ = 0.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Landed this tick -> drop the flying tag, stop and lock the rotation.
        // justLanded flags the landing for the sync below.
        boolean justLanded = false;
        // Only a pile tagged as flying that has now touched down is handled here. Its velocity is
        // zeroed and the yaw it landed with becomes the locked yaw.
        if (!this.m_9236_().f_46443_ && isFlying() && this.m_20096_()) {
            setFlying(false);
            m_20334_(0.0, 0.0, 0.0);
            lockRotation(this.m_146908_());
            justLanded = true;
        }

        // Piles never passed to lockRotation take whatever yaw they have on their first tick and
        // hold it from then on.
        if (Float.isNaN(this.fixedYaw)) {
            this.fixedYaw = this.m_146908_();
        }
        applyFixedRotation();

        // While not flying, cancel stray horizontal velocity but keep vertical (gravity).
        Vec3 v = this.m_20184_();
        if ((v.f_82479_ != 0.0 || v.f_82481_ != 0.0) && !isFlying()) {
            this.m_20334_(0.0, v.f_82480_, 0.0);
        }

        // The pile is static most of the time, so only flag a movement sync while settling
        // or on the tick it lands, not once per tick forever.
        if (this.m_9236_() instanceof ServerLevel) {
            // v was captured before the zeroing above, so a tick that had to cancel drift still
            // counts as moving. Example: a grounded pile with v.x = 0.1 raises the flag this tick
            // and, through wasMoving, the next; on the third tick v.x is 0 and nothing is raised.
            boolean moving = !this.m_20096_() || v.f_82479_ != 0.0 || v.f_82481_ != 0.0 || justLanded;
            if (moving || this.wasMoving) {
                this.f_19812_ = true;
            }
            this.wasMoving = moving;
        }

        // Everything below is server-only, and the pattern binding provides the ServerLevel used
        // for particles and entity queries.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        if (this.f_19797_ % 30 == 0) {
            server.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.3,
                    this.m_20189_(), 2, 0.15, 0.05, 0.15, 0.005);
        }

        if (this.f_19797_ % STEP_CHECK_INTERVAL == 0) {
            checkSteppedOn(server);
        }

        if (this.f_19797_ % AVOID_INSTALL_INTERVAL == 0) {
            teachAvoidance(server);
        }

        // Touch neighbours so overlapping piles coalesce.
        if ((this.f_19797_ + this.m_19879_()) % 20 == 0) {
            ShitDemon.tryCoalesce(server, this);
        }

        // The decay check runs last, so the pile is removed only after this tick's other work is
        // done.
        if (deathDue()) {
            dry();
        }
    }

    /** Detect grounded walkers standing on this pile and react: stench + possible aggro. */
    private void checkSteppedOn(ServerLevel server) {
        // Inflating the box by 0.2 catches creatures on top as well as those touching the sides.
        // Requiring them to be grounded means jumping or falling past the pile does not count.
        AABB near = this.m_20191_().m_82400_(0.2);
        List<LivingEntity> stepped = server.m_6443_(LivingEntity.class, near,
                e -> e != this && e.m_6084_() && e.m_20096_());
        for (LivingEntity standee : stepped) {
            onSteppedOn(server, standee);
        }
    }

    /**
     * Stench is applied on every check, with stenchSeconds from config converted to ticks; the
     * cooldown below only gates the aggro roll.
     */
    private void onSteppedOn(ServerLevel server, LivingEntity stepper) {
        // Every step applies the stench effect.
        stepper.m_7292_(new MobEffectInstance(
                ModEffects.STENCH.get(), 20 * MemeConfig.INSTANCE.stenchSeconds.get(), 0, false, true));

        CompoundTag data = stepper.getPersistentData();
        long now = server.m_46467_();
        if (data.m_128441_(TAG_STEP_COOLDOWN)
                && now - data.m_128454_(TAG_STEP_COOLDOWN) < STEP_COOLDOWN_TICKS) return;
        // The timestamp is written before the roll, so a failed roll also starts a cooldown.
        // Example: stored 950 at now 1000 gives 50, under 100, so it returns; at 1050 the time is
        // rewritten and the 1-in-10 roll happens.
        data.m_128356_(TAG_STEP_COOLDOWN, now);

        if (server.f_46441_.m_188503_(AGGRO_CHANCE) != 0) return;
        drawAggro(server, stepper);
    }

    private void drawAggro(ServerLevel server, LivingEntity stepper) {
        server.m_5594_(null, this.m_20183_(), ModSounds.FART_2.get(), SoundSource.NEUTRAL, 1.0F, 0.8F);
        server.m_8767_(ParticleTypes.f_123792_, this.m_20185_(), this.m_20186_() + 0.6,
                this.m_20189_(), 6, 0.4, 0.2, 0.4, 0.02);

        // Gathers living pathfinding mobs around the stepper, leaving out the stepper and other
        // piles. Each one either targets the stepper or flees it for 160 ticks.
        AABB area = stepper.m_20191_().m_82400_(AGGRO_RADIUS);
        List<PathfinderMob> nearby = server.m_6443_(PathfinderMob.class, area,
                m -> m != stepper && m.m_6084_() && !(m instanceof PoopEntity));
        for (PathfinderMob mob : nearby) {
            // Mobs with an attack damage attribute target the stepper; the rest flee from it.
            if (mob.m_21051_(Attributes.f_22281_) != null) {
                mob.m_6710_(stepper);
            } else {
                StenchAvoid.scareOne(mob, stepper, AGGRO_FLEE_TICKS);
            }
        }
    }

    /** Periodically teach nearby mobs the "run away" behaviour. */
    private void teachAvoidance(ServerLevel server) {
        // Unlike drawAggro, this pass doesn't filter out dead mobs; it skips only other piles.
        AABB near = this.m_20191_().m_82400_(16.0);
        for (PathfinderMob mob : server.m_45976_(PathfinderMob.class, near)) {
            if (mob instanceof PoopEntity) continue;
            StenchAvoid.install(mob);
        }
    }

    // The pile ignores pushes and knockback so it stays put.
    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public void m_5997_(double x, double y, double z) {
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // In flight the full travel vector is kept, so horizontal motion survives until landing.
        if (isFlying()) {
            super.m_7023_(travelVector);
            return;
        }
        // Keep only vertical (gravity) so it never drifts horizontally on the ground.
        super.m_7023_(new Vec3(0.0, travelVector.f_82480_, 0.0));
    }

    public boolean isFlying() {
        // A missing key reads as false, so a newly spawned pile starts out grounded.
        return this.getPersistentData().m_128471_(TAG_FLYING);
    }

    public void setFlying(boolean flying) {
        this.getPersistentData().m_128379_(TAG_FLYING, flying);
        this.f_19794_ = false;
    }

    // ---- Decompose ----

    private boolean deathDue() {
        // Works in two phases: the first server call only stores a deadline and returns false, and
        // later calls compare the game time against it. A deadline is scheduled even while
        // poopDecompose is off, so turning it on later uses the stored time.
        if (!(this.m_9236_() instanceof ServerLevel server)) return false;
        CompoundTag data = this.getPersistentData();
        long dieAt = data.m_128454_(TAG_DIE_AT);
        if (dieAt <= 0L) {
            // First check: schedule the decompose time.
            int minTicks = Math.max(20, MemeConfig.INSTANCE.poopDecomposeMinTicks.get());
            int maxTicks = Math.max(minTicks, MemeConfig.INSTANCE.poopDecomposeMaxTicks.get());
            // Example: min 20 and max 100 give nextInt(81), so life is 20 to 100; at game time
            // 5000 the deadline lands between 5020 and 5100. The clamps above keep the bound at 1
            // or more.
            int life = minTicks + this.m_217043_().m_188503_(maxTicks - minTicks + 1);
            data.m_128356_(TAG_DIE_AT, server.m_46467_() + life);
            return false;
        }
        return MemeConfig.INSTANCE.poopDecompose.get()
                && server.m_46467_() >= dieAt;
    }

    /** Fertilize the ground around the pile: bone-meal spread, grass spread and scattered grass. */
    private void fertilize(ServerLevel server) {
        // Radius is at least 1. The bone-meal pass covers a (2r+1) by (2r+1) area over three
        // layers, e.g. r = 2 gives 75 positions.
        int r = Math.max(1, MemeConfig.INSTANCE.poopDecomposeRadius.get());
        BlockPos pos = this.m_20183_();
        int sprouts = 0;
        // Bonemeal-spread (affects crops, saplings, existing grass, etc.)
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-r, -1, -r), pos.m_7918_(r, 1, r))) {
            if (BoneMealItem.m_40627_(ItemStack.f_41583_, server, p)) sprouts++;
        }
        // Grass-spread: dirt-like tiles with air above -> grass block.
        int grassed = 0;
        // Only two layers here (one below the pile and the pile's own level), and a tile converts
        // only if the block above it is air.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-r, -1, -r), pos.m_7918_(r, 0, r))) {
            if (!server.m_8055_(p.m_7494_()).m_60795_()) continue;
            BlockState st = server.m_8055_(p);
            if (st.m_60713_(Blocks.f_50493_) || st.m_60713_(Blocks.f_50546_) || st.m_60713_(Blocks.f_50599_)
                    || st.m_60713_(Blocks.f_152549_)) {
                server.m_46597_(p, Blocks.f_50440_.m_49966_());
                grassed++;
            }
        }
        // Scattered flora per the decompose-grass-tries knob.
        int tries = Math.max(0, MemeConfig.INSTANCE.poopDecomposeGrassTries.get());
        for (int i = 0; i < tries; i++) {
            // Each try picks a random column with offsets -r..r; e.g. r = 2 gives nextInt(5) - 2.
            // It then checks the pile's level and one below, and plants on the first grass block
            // with air above.
            BlockPos c = pos.m_7918_(this.m_217043_().m_188503_(r * 2 + 1) - r, 0,
                    this.m_217043_().m_188503_(r * 2 + 1) - r);
            for (int dy = 0; dy >= -1; --dy) {
                BlockPos g = c.m_7918_(0, dy, 0);
                if (server.m_8055_(g).m_60713_(Blocks.f_50440_) && server.m_8055_(g.m_7494_()).m_60795_()) {
                    server.m_46597_(g.m_7494_(), Blocks.f_50034_.m_49966_());
                    sprouts++;
                    break;
                }
            }
        }
        sprouts += grassed;
        // At least 6 particles, three per success; e.g. 4 successes give 12.
        server.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + 0.3,
                this.m_20189_(), Math.max(6, sprouts * 3), 0.5, 0.3, 0.5, 0.02);
    }

    /**
     * Removal sits outside the server check, so a call on either side removes the pile, while the
     * effects happen only on the server.
     */
    private void dry() {
        if (this.m_9236_() instanceof ServerLevel server) {
            fertilize(server);
            server.m_8767_(ParticleTypes.f_123783_, this.m_20185_(), this.m_20186_() + 0.2,
                    this.m_20189_(), 12, 0.3, 0.2, 0.3, 0.01);
            server.m_5594_(null, this.m_20183_(), SoundEvents.f_12470_, SoundSource.NEUTRAL, 0.5F, 0.6F);
        }
        m_146870_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (this.m_9236_() instanceof ServerLevel server) {
            // Drop the invulnerability window after a hit and kill the horizontal knockback so we stay put.
            this.f_19802_ = 0;
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
            // The velocity reset above happens even for hits that didn't hurt; the sound and
            // particles only follow a hit that did.
            if (hurt) {
                server.m_5594_(null, this.m_20183_(), ModSounds.FART_1.get(),
                        SoundSource.NEUTRAL, 0.6F, 1.4F);
                server.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.25,
                        this.m_20189_(), 6, 0.25, 0.15, 0.25, 0.02);
            }
        }
        return hurt;
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Ignores its argument and returns this entity's tick counter.
     */
    public double getTick(Object object) {
        return this.f_19797_;
    }

    // No ambient sound; slime sounds on hurt and death.
    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12468_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12467_;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Answers false whatever the distance to the nearest player.
        return false;
    }

    @Override
    protected float m_6121_() {
        return 0.5F;
    }
}
