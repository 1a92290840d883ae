package com.veltatix.entity;

import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Generic in-flight projectile:
 *
 * <ul>
 *   <li>{@link #setDamage} / {@link #setKnockback} — impact stats.</li>
 *   <li>{@link #setLandingBlock} — on a block hit, place that block at or against the hit block,
 *       or drop it as an item if there is no room.</li>
 *   <li>{@link #setDroppable} — on impact it drops the thrown item instead of vanishing, so the
 *       throw can be picked up again (用完再捡).</li>
 *   <li>{@link #setBouncy} — on a block hit it reflects off the surface and keeps flying with decaying
 *       speed: the normal component is reversed and scaled by restitution, the tangent component by
 *       friction, and gravity bends the next arc.</li>
 *   <li>{@link #setPassTarget} — a pass thrown by 劳达: if the receiver is facing the incoming ball it
 *       catches it instead of being hurt (with a sound, particles and the ball given back). Otherwise
 *       it hits as normal.</li>
 * </ul>
 *
 * <p>{@link #shoot} builds one from any thrown stack. It extends
 * {@link ThrowableItemProjectile}, which keeps the thrown item for its visual;
 * {@link #m_7881_} is pointed at the basketball as the default item.
 */
public class MemeProjectileEntity extends ThrowableItemProjectile {
    /**
     * Defaults apply unless a setter overrides them at spawn.
     */
    private float damage = 4.0F;
    private float knockback = 0.4F;
    private boolean droppable = false;
    @Nullable
    private Block landingBlock = null;
    private boolean bouncy = false;  // reflect off block hits and keep flying (rubber-ball hop)
    /**
     * Counts bounces over the whole flight and is never reset. It is saved, so a reloaded ball
     * keeps its remaining bounces toward MAX_BOUNCES.
     */
    private int bounces = 0;
    // set when the current block hit bounced; checked in m_6532_ to skip the discard
    private boolean bounced;

    /** Maximum number of bounces. */
    private static final int MAX_BOUNCES = 10;
    /** Below this speed the ball no longer bounces. */
    private static final double MIN_BOUNCE_SPEED = 0.1;
    /** Fraction of the speed into the surface kept (reversed) on a bounce. */
    private static final double BOUNCE_RESTITUTION = 0.62;
    /** Fraction of the speed along the surface kept on a bounce. */
    private static final double BOUNCE_FRICTION = 0.86;

    /** 劳达 pass target, or null — see {@link #setPassTarget}. */
    @Nullable
    private UUID passTo;

    public MemeProjectileEntity(EntityType<? extends MemeProjectileEntity> type, Level level) {
        super(type, level);
    }

    public MemeProjectileEntity(EntityType<? extends MemeProjectileEntity> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    public MemeProjectileEntity(EntityType<? extends MemeProjectileEntity> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    /** Sets entity-hit damage; chainable at spawn. */
    public MemeProjectileEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    /** Sets entity-hit horizontal knockback; chainable at spawn. */
    public MemeProjectileEntity setKnockback(float knockback) {
        this.knockback = knockback;
        return this;
    }

    /** Block to place on a block hit; chainable at spawn. Drops it as an item if it can't be placed. */
    public MemeProjectileEntity setLandingBlock(@Nullable Block block) {
        this.landingBlock = block;
        return this;
    }

    /** Drop the thrown item on impact instead of vanishing. Chainable at spawn. */
    public MemeProjectileEntity setDroppable(boolean droppable) {
        this.droppable = droppable;
        return this;
    }

    /** Rubber-ball behaviour: reflect off block hits and keep flying with decaying speed. Chainable at spawn. */
    public MemeProjectileEntity setBouncy(boolean bouncy) {
        this.bouncy = bouncy;
        return this;
    }

    /**
     * Thrown by 劳达 at {@code receiver}: a receiver facing the ball catches it ({@link #caughtBy});
     * otherwise it hits as normal. Chainable at spawn.
     */
    public MemeProjectileEntity setPassTarget(LivingEntity receiver) {
        // Stored as a UUID rather than a reference, so it can be saved as PassTo and matched
        // against the hit entity.
        this.passTo = receiver.m_20148_();
        return this;
    }

    /** The 劳达 pass receiver, or null. */
    @Nullable
    public UUID passTarget() {
        return passTo;
    }

    /** The default item is the basketball. */
    @Override
    protected Item m_7881_() {
        return ModItems.LANQIU.get();
    }

    /** Builds and aims a projectile carrying {@code stack}, shot from {@code shooter}. */
    public static MemeProjectileEntity shoot(Level level, LivingEntity shooter, ItemStack stack, float velocity, float inaccuracy) {
        MemeProjectileEntity projectile =
            new MemeProjectileEntity(ModEntities.MEME_PROJECTILE.get(), shooter, level);
        projectile.m_37446_(stack);  // the thrown stack is the carried item
        projectile.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0F, velocity, inaccuracy);
        return projectile;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        // 劳达 pass: the assigned receiver catches the ball if facing it (see facingBall) and takes no damage.
        // Anyone else, or a receiver not facing the ball, is hit normally.
        if (this.passTo != null && this.passTo.equals(target.m_20148_()) && facingBall(target)) {
            // Returns before super so no damage or knockback applies. caughtBy discards the ball
            // itself.
            caughtBy(target);
            return;
        }

        // A basketball thrown at 劳达 is caught and passed back: no damage or knockback, and the
        // projectile vanishes without a ground item.
        if (target instanceof LaodaEntity laoda && this.m_7846_().m_150930_(ModItems.LANQIU.get())) {
            this.droppable = false;        // the thrown ball is passed back; don't also drop it
            // Returning skips damage. m_6532_ still discards the ball afterwards, and with
            // droppable cleared it leaves no item.
            laoda.catchAndPassBack(this);
            return;
        }

        super.m_5790_(result);

        if (target instanceof LivingEntity living) {
            living.m_6469_(this.m_269291_().m_269390_(this, owner), this.damage);

            // Horizontal knockback along the projectile's flight direction, with a small fixed lift.
            if (this.knockback > 0) {
                double dx = this.m_20184_().f_82479_;
                double dz = this.m_20184_().f_82481_;
                // A ball moving straight up or down has no horizontal direction, so the guard
                // below skips knockback rather than dividing by zero.
                double len = Math.sqrt(dx * dx + dz * dz);
                if (len > 1.0E-4) {
                    // Example: horizontal flight (3, 4) has len 5, so knockback 0.4 adds (0.24,
                    // 0.15, 0.32).
                    living.m_5997_(dx / len * this.knockback, 0.15, dz / len * this.knockback);
                    living.f_19864_ = true;  // sync the new motion to clients
                }
            }
        }
    }

    /**
     * True if {@code target}, as a player, is looking toward the incoming ball — its gaze points against
     * the ball's flight. Non-players always pass, as does a ball with no velocity.
     */
    private boolean facingBall(Entity target) {
        // Only players must face the ball. Any other receiver always catches.
        if (!(target instanceof Player)) return true;
        Vec3 velocity = this.m_20184_();
        // A near-zero velocity has no direction to normalize, so it counts as facing.
        if (velocity.m_82556_() < 1.0E-6) return true;
        // The dot product is -1 when looking straight at the oncoming ball and 0 when side-on. The
        // -0.35 cut allows a gaze up to about 69.5 degrees off the ball's reverse path.
        return target.m_20154_().m_82526_(velocity.m_82541_()) <= -0.35;
    }

    /**
     * The pass is received: the ball vanishes with a catch cue, a player receiver gets a basketball,
     * and a 劳达 thrower is told the pass was caught.
     */
    private void caughtBy(Entity target) {
        // m_6532_ still runs after this returns and would otherwise drop the thrown item as well.
        this.droppable = false;  // no ground ball

        // On the client only the discard below happens. Effects, the gift ball and the 劳达 callback
        // are server-only.
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Catch cue: particles and a confirming sound.
            sl.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.15, 0.15, 0.15, 0.05);
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.8F, 1.3F);

            if (target instanceof Player player) {
                // Give the receiver a ball; with a full inventory it is dropped instead.
                ItemStack back = new ItemStack(ModItems.LANQIU.get());
                if (!player.m_150109_().m_36054_(back)) {
                    player.m_36176_(back, false);
                }
                player.m_5661_(Component.m_237115_("message.veltatix.laoda.ball_caught"), true);
            }

            if (this.m_19749_() instanceof LaodaEntity laoda) laoda.onBallCaught();
        }

        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult result) {
        this.bounced = false;  // reset before the block hit decides whether it bounced
        super.m_6532_(result);  // dispatches to m_5790_ / m_8060_

        // Particles show on every impact, bounces included. Discarding happens only on the server
        // side.
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.15, 0.15, 0.15, 0.05);

            // Bounced off a block — keep flying, no discard.
            if (this.bounced) return;

            // Drop the thrown item before discarding so it can be picked up again.
            if (this.droppable && !this.m_7846_().m_41619_()) {
                // Must run before m_146870_, while the carried stack is still readable.
                this.m_19983_(this.m_7846_());
            }
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Rubber-ball hop (显示羊跳跳球): reflect off the surface and keep flying rather than stopping.
        if (this.bouncy && tryBounce(result)) {
            // Read by m_6532_ after super returns, so the bounce skips the discard.
            this.bounced = true;
            return;
        }

        // Placement is tried first at the hit block, then at its neighbour on the hit face.
        super.m_8060_(result);
        if (this.landingBlock != null && this.m_9236_() instanceof ServerLevel sl) {
            BlockPos target = result.m_82425_();
            if (!sl.m_8055_(target).m_247087_()) {
                target = target.m_121945_(result.m_82434_());
            }
            if (sl.m_8055_(target).m_247087_()) {
                // Places the block's default state.
                sl.m_46597_(target, this.landingBlock.m_49966_());
                sl.m_5594_(null, target, SoundEvents.f_12392_,
                    SoundSource.NEUTRAL, 0.8F, 1.0F);
            } else {
                this.m_19983_(new ItemStack(this.landingBlock));  // no room — drop the block instead
            }
        }
    }

    /**
     * Reflects velocity about the hit face and scales the tangent/normal components, so gravity next tick
     * bends the ball into a new arc. Returns false (→ normal hit) once the speed is too low, the bounce cap
     * is reached, or the ball is not moving into the face.
     */
    private boolean tryBounce(BlockHitResult result) {
        Vec3 vel = this.m_20184_();
        double speed = vel.m_82553_();
        // Checked before any reflection, so after 10 bounces, or below 0.1 speed, the ball hits
        // like any other.
        if (this.bounces >= MAX_BOUNCES || speed < MIN_BOUNCE_SPEED) return false;

        Direction face = result.m_82434_();
        Vec3 n = new Vec3(face.m_122429_(), face.m_122430_(), face.m_122431_());
        double into = vel.m_82526_(n);            // < 0 means flying into the face
        // At exactly 0 (grazing parallel) the normal part is zero. The ball keeps 86% of its speed
        // and still uses up a bounce.
        if (into > 0) return false;               // moving away from the face — no reflection

        Vec3 vn = n.m_82490_(into);               // normal component (pointing into the surface)
        Vec3 vt = vel.m_82546_(vn);                // tangent component along the face
        // Example: velocity (0.5, -0.8, 0) onto an UP face gives into -0.8, vn (0, -0.8, 0), vt
        // (0.5, 0, 0), and out (0.43, 0.496, 0).
        Vec3 out = vt.m_82490_(BOUNCE_FRICTION).m_82546_(vn.m_82490_(BOUNCE_RESTITUTION));
        this.m_20256_(out);  // setDeltaMovement
        this.bounces++;
        this.f_19812_ = true;

        // nudge off the plane so the next tick doesn't start inside the block
        this.m_6034_(this.m_20185_() + n.f_82479_ * 0.02,
                     this.m_20186_() + n.f_82480_ * 0.02,
                     this.m_20189_() + n.f_82481_ * 0.02);

        if (this.m_9236_() instanceof ServerLevel sl) {
            // bounce sound: volume by impact speed, slightly randomized pitch
            float vol = (float) Math.min(0.8, 0.25 + speed * 0.4);
            // Volume is 0.25 + 0.4 × speed, so speed 1.0 gives 0.65, and from 1.375 up it caps at
            // 0.8. Pitch falls in 0.7 to 1.0.
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12393_,
                SoundSource.NEUTRAL, vol, 0.7F + sl.m_213780_().m_188501_() * 0.3F);
        }
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("Knockback", this.knockback);
        tag.m_128379_("Droppable", this.droppable);
        tag.m_128379_("Bouncy", this.bouncy);
        tag.m_128405_("Bounces", this.bounces);
        // Optional fields are written only when set. A tag without them leaves the field at its
        // default on load.
        if (this.passTo != null) tag.m_128362_("PassTo", this.passTo);
        if (this.landingBlock != null) {
            // Saved by registry id. A block with no id is simply not saved.
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this.landingBlock);
            if (id != null) tag.m_128359_("LandingBlock", id.toString());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is guarded, so an older or partial tag keeps the field defaults.
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
        if (tag.m_128441_("Knockback")) this.knockback = tag.m_128457_("Knockback");
        if (tag.m_128441_("Droppable")) this.droppable = tag.m_128471_("Droppable");
        if (tag.m_128441_("Bouncy")) this.bouncy = tag.m_128471_("Bouncy");
        if (tag.m_128441_("Bounces")) this.bounces = tag.m_128451_("Bounces");
        if (tag.m_128403_("PassTo")) this.passTo = tag.m_128342_("PassTo");
        if (tag.m_128441_("LandingBlock")) {
            // A malformed id gives null and leaves no landing block.
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("LandingBlock"));
            this.landingBlock = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
        }
    }

    /** The thrower as a living entity, if still present. */
    @Nullable
    public LivingEntity shooter() {
        // Null when the thrower is gone or is not a living entity.
        Entity owner = this.m_19749_();
        return owner instanceof LivingEntity living ? living : null;
    }
}
