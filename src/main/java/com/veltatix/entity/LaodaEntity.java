/*
 * Defines a tameable mob that fights with a close-range elbow strike, a mid-range thrown shot and
 * plain melee, and turns enraged once its health drops below a third. It can be tamed with a
 * basketball or by catching a pass. A tamed mob follows, wanders or stays in place depending on a
 * guard mode that cycles on sneak-use, and it guards nearby players and villagers. Its goals share
 * state held on the entity: owner UUID, guard mode, home position, ball possession, pass cooldown
 * and a timed grudge. `serverMemeTick` counts down these timers every server tick, and the save
 * and load methods write and restore that state under fixed tag keys.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;
import com.veltatix.speech.MemeSpeech;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * 老大:近身手肘 + 中距离投篮的梗生物。
 * 血量跌破 1/3 进入曼巴狂暴;可用篮球驯服,驯服后可跟随/游荡/待命,并守护玩家与村民。
 */
public class LaodaEntity extends AbstractMemeMob {

    /**
     * Synced rage flag. Clients read it through `isEnraged` to choose the run animation. It is
     * only ever set to true, by `enterMamba`.
     */
    private static final EntityDataAccessor<Boolean> DATA_MAMBA =
            SynchedEntityData.m_135353_(LaodaEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Fixed modifier IDs. Because `enterMamba` runs only while the rage flag is still false, each
     * modifier is added once per rage.
     */
    private static final UUID MAMBA_SPEED_ID = UUID.fromString("1a2b3c4d-5e6f-4a7b-8c9d-0e1f2a3b4c5d");
    private static final UUID MAMBA_DAMAGE_ID = UUID.fromString("2b3c4d5e-6f70-4b8c-9d0e-1f2a3b4c5d6e");

    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");

    /**
     * The song and the speech bubble are drawn independently, so any song can pair with any of the
     * four bubbles.
     */
    private static final List<RegistryObject<SoundEvent>> IDLE_SONGS = List.of(
            ModSounds.LAODA_IDLE_01, ModSounds.LAODA_IDLE_02, ModSounds.LAODA_IDLE_03, ModSounds.LAODA_IDLE_04,
            ModSounds.LAODA_IDLE_05, ModSounds.LAODA_IDLE_06, ModSounds.LAODA_IDLE_07, ModSounds.LAODA_IDLE_08);
    private static final String[] IDLE_BUBBLES = {
            "♪ See you again～", "♪ It's been a long day…", "♪ 哼两句。", "♪ 想你了，牢大。"};
    /** 距下一次闲时哼歌的剩余 tick。 */
    private int idleSongIn;

    @Override
    public MemeType memeType() {
        return MemeType.LAODA;
    }

    public LaodaEntity(EntityType<? extends LaodaEntity> type, Level level) {
        super(type, level);
        // The first hum comes 100 to 280 ticks after spawn: 20 × (5 + a draw from 0 to 9). Later
        // gaps come from the config interval in `tickIdleSong`.
        this.idleSongIn = 20 * (5 + this.m_217043_().m_188503_(10));
        // These path options are changed only when the navigation is a ground navigation. Other
        // navigation types keep their defaults.
        if (this.m_21573_() instanceof GroundPathNavigation ground) {
            ground.m_26477_(true);
            ground.m_148214_(true);
        }
    }

    /**
     * Health is 60, so rage starts below 20. The 0.32 and 7.0 entries are the attributes that
     * `enterMamba` scales by 1.35 and raises by 4 respectively.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22282_, 1.5)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22278_, 0.4)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller loops walk, run or idle with a 4-tick blend. The action
        // controller's handler always returns STOP, so it plays only the named animations fired
        // through `triggerAnim`; elbow and shot reuse the same clip.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));
        controllers.add(new AnimationController<>(this, "action", 2, state -> PlayState.STOP)
                .triggerableAnim("elbow", RawAnimation.begin().thenPlay("use_mainhand"))
                .triggerableAnim("shot", RawAnimation.begin().thenPlay("use_mainhand"))
                .triggerableAnim("hurt", RawAnimation.begin().thenPlay("attacked")));
    }

    /**
     * Moving while enraged picks RUN, moving otherwise picks WALK, and standing still picks IDLE.
     */
    private PlayState movementController(AnimationState<LaodaEntity> state) {
        if (state.isMoving()) {
            return state.setAndContinue(isEnraged() ? RUN : WALK);
        }
        return state.setAndContinue(IDLE);
    }

    @Override
    protected void m_8097_() {
        // The superclass entries must be defined first. Both flags then default to false, so a
        // fresh mob is calm and untamed.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_MAMBA, false);
        this.f_19804_.m_135372_(DATA_TAMED, false);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win. Goals that share a flag at the same priority do not pre-empt one
        // another, so the five priority-4 goals take turns by their own start conditions.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // 友好:开门进屋
        this.f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
        // 拳击家:近身用手肘攻击
        this.f_21345_.m_25352_(1, new ElbowStrikeGoal(this));
        // 后仰投篮:中距离向目标投出篮球
        this.f_21345_.m_25352_(2, new FadeawayShotGoal(this));
        // Melee runs below the elbow and shot goals. It moves the mob toward the target whenever
        // neither of those special attacks is active.
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.15, true));
        // 球类游戏:等传球 > 追球 > 传球(无目标时触发)
        this.f_21345_.m_25352_(4, new WaitForPassGoal());
        this.f_21345_.m_25352_(4, new BallChaseGoal());
        this.f_21345_.m_25352_(4, new BallPassGoal());
        this.f_21345_.m_25352_(4, new FollowOwnerGoal());
        this.f_21345_.m_25352_(4, new StayPutGoal());
        this.f_21345_.m_25352_(5, new WanderHomeGoal());
        this.f_21345_.m_25352_(5, new UntamedStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // 被僵尸攻击不反击
        this.f_21346_.m_25352_(1, new NoZombieGrudgeGoal());
        // 守护:攻击伤害玩家或村民的怪物,以及附近的敌对生物
        this.f_21346_.m_25352_(2, new GuardianTargetGoal());
    }

    /** 仿 HurtByTargetGoal:造成伤害的实体若是僵尸则不记仇。 */
    private class NoZombieGrudgeGoal extends HurtByTargetGoal {
        /**
         * Takes the mob itself as the goal owner, as the standard hurt-by-target goal does.
         */
        NoZombieGrudgeGoal() {
            super(LaodaEntity.this);
        }

        @Override
        public boolean m_8036_() {
            // When the last attacker is a zombie, no revenge targeting starts at all. Any other
            // attacker falls through to the normal hurt-by-target check.
            if (LaodaEntity.this.m_21188_() instanceof Zombie) {
                return false;
            }
            return super.m_8036_();
        }
    }

    // ===== 驯服状态 =====

    private static final EntityDataAccessor<Boolean> DATA_TAMED =
            SynchedEntityData.m_135353_(LaodaEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Reads the synced flag, so the answer is the same on client and server.
     */
    @Override
    public boolean isEnraged() {
        return this.f_19804_.m_135370_(DATA_MAMBA);
    }

    public boolean isTamed() {
        return this.f_19804_.m_135370_(DATA_TAMED);
    }

    public GuardMode guardMode() {
        return this.guardMode;
    }

    private void setTamed(boolean tamed) {
        this.f_19804_.m_135381_(DATA_TAMED, tamed);
    }

    /**
     * Each constant carries the translation key shown to the player when the mode changes.
     */
    public enum GuardMode {
        FOLLOW("message.veltatix.laoda.mode.follow"),
        WANDER("message.veltatix.laoda.mode.wander"),
        STAY("message.veltatix.laoda.mode.stay");

        private final String key;

        GuardMode(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }

        public GuardMode next() {
            // Wraps with a modulo on the constant count: FOLLOW→WANDER→STAY→FOLLOW.
            GuardMode[] all = values();
            return all[(this.ordinal() + 1) % all.length];
        }
    }

    @Nullable
    private UUID owner;
    /**
     * FOLLOW is also the value kept when a loaded tag has no GuardMode entry.
     */
    private GuardMode guardMode = GuardMode.FOLLOW;
    @Nullable
    private BlockPos homePos;

    @Nullable
    public UUID getOwnerUUID() {
        return this.owner;
    }

    /**
     * Looks the owner up only on the server. It returns null on the client, when no owner is set,
     * when the UUID matches no loaded entity, or when the match is not a living player.
     */
    @Nullable
    private Player resolveOwner() {
        if (this.owner == null || !(this.m_9236_() instanceof ServerLevel server)) return null;
        Entity e = server.m_8791_(this.owner);
        return (e instanceof Player player && player.m_6084_()) ? player : null;
    }

    /**
     * The follow, teleport and home values are distances in blocks. Callers compare squares
     * against squared distances.
     */
    private static final double FOLLOW_START = 5.0;
    private static final double FOLLOW_TELEPORT = 20.0;
    private static final double HOME_RADIUS = 12.0;
    /**
     * Ticks until another teleport is allowed. `serverMemeTick` counts it down each tick, outside
     * any goal.
     */
    private int teleportCooldown;
    private int guardianScanCooldown;

    /**
     * UUID of the player currently being chased for the grudge, plus the ticks left before it
     * lapses. Both are saved and loaded.
     */
    @Nullable
    private UUID poopGrudge;
    private int poopGrudgeTicks;

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The order of the branches matters. Sneak-use on a tamed mob always cycles the mode, even
        // while holding a ball. Then come taming, then healing, and last the fallback talk or
        // shove.
        ItemStack held = player.m_21120_(hand);
        boolean holdingBall = held.m_150930_(ModItems.LANQIU.get());
        // 驯服后潜行右键:循环守护模式
        if (isTamed() && player.m_6144_()) {
            if (!this.m_9236_().f_46443_) {
                cycleGuardMode(player);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // 投喂篮球:驯服
        if (!isTamed() && holdingBall) {
            if (!this.m_9236_().f_46443_) {
                // Creative players keep their ball. Everyone else loses one from the held stack.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                setTamed(true);
                this.owner = player.m_20148_();
                this.guardMode = GuardMode.FOLLOW;
                // Taming resets the mode to FOLLOW, records the current block as home for a later
                // WANDER, and drops any current target so the mob stops fighting.
                this.homePos = this.m_20183_();
                this.m_6710_(null);
                speak(QuoteChannel.TALK, 24.0);
                if (this.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.8,
                            this.m_20189_(), 8, 0.4, 0.3, 0.4, 0.02);
                    level.m_5594_(null, this.m_20183_(), ModSounds.LAODA_MAN.get(), SoundSource.NEUTRAL, 1.2f, 1.0f);
                }
                player.m_5661_(Component.m_237115_("message.veltatix.laoda.trusted"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // 已驯服 + 手持篮球 + 未满血 → 治疗
        if (isTamed() && holdingBall && this.m_21223_() < this.m_21233_()) {
            // This branch is reached only below max health. A tamed mob at full health that is
            // offered a ball falls through to the talk line and keeps the ball unspent. Each ball
            // heals 10 points.
            if (!this.m_9236_().f_46443_) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                this.m_5634_(10.0f);
                if (this.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.8,
                            this.m_20189_(), 5, 0.4, 0.3, 0.4, 0.02);
                }
                player.m_5661_(Component.m_237115_("message.veltatix.laoda.healed"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        // Untamed mobs answer with an attack line and shove the player away horizontally.
        if (!this.m_9236_().f_46443_) {
            speak(isTamed() ? QuoteChannel.TALK : QuoteChannel.ATTACK, 24.0);
            if (!isTamed()) {
                double dx = player.m_20185_() - this.m_20185_();
                double dz = player.m_20189_() - this.m_20189_();
                // The length is clamped to avoid dividing by zero when the player stands at the
                // mob's exact X/Z. For example, dx=3 and dz=4 give len 5 and a push of (0.54, 0.3,
                // 0.72).
                double len = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
                player.m_5997_(dx / len * 0.9, 0.3, dz / len * 0.9);
                player.f_19864_ = true;
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Runs only on the server, from the sneak-use branch.
     */
    private void cycleGuardMode(Player player) {
        this.guardMode = guardMode.next();
        // Entering WANDER re-centres home on the spot where the mode was switched. Stopping
        // navigation drops any path left over from the previous mode.
        if (guardMode == GuardMode.WANDER) {
            this.homePos = this.m_20183_();
        }
        this.m_21573_().m_26573_();
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, this.m_20183_(), ModSounds.LAODA_MAN.get(), SoundSource.NEUTRAL, 1.0f, 1.2f);
            level.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.8,
                    this.m_20189_(), 6, 0.3, 0.3, 0.3, 0.02);
        }
        player.m_5661_(
                Component.m_237110_("message.veltatix.laoda.mode", Component.m_237115_(guardMode.key())), true);
    }

    /** 守护目标索敌:优先攻击伤害玩家或村民的怪物(24 格内),否则锁定 16 格内最近的敌对生物。 */
    private class GuardianTargetGoal extends TargetGoal {
        /**
         * Counts `canUse` calls, not wall time. After a scan it blocks the next 20 checks.
         */
        private int scanCooldown;

        GuardianTargetGoal() {
            super(LaodaEntity.this, false);
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            // Returns early while any target is set, so this goal never replaces an existing
            // fight.
            if (LaodaEntity.this.m_5448_() != null) return false;
            if (scanCooldown > 0) {
                scanCooldown--;
                return false;
            }
            // The reset happens before scanning, so the cooldown applies whether or not a target
            // is found.
            scanCooldown = 20;
            LivingEntity best = null;
            List<LivingEntity> around = LaodaEntity.this.m_9236_().m_45976_(
                    LivingEntity.class, LaodaEntity.this.m_20191_().m_82400_(24.0));
            // First pass: find the first player or villager whose last attacker is a valid
            // hostile. The first match in list order wins, not the closest.
            for (LivingEntity ent : around) {
                if (!(ent instanceof Player) && !(ent instanceof AbstractVillager)) continue;
                LivingEntity attacker = ent.m_21188_();
                // The query box is a cube, so its corners reach about 41.6 blocks (24·√3). The
                // squared-distance check trims the result to a true 24-block sphere.
                if (attacker != null && attacker.m_6084_() && isValidGuardianTarget(attacker)
                        && LaodaEntity.this.m_20280_(attacker) <= 24.0 * 24.0) {
                    best = attacker;
                    break;
                }
            }
            if (best != null) {
                LaodaEntity.this.m_6710_(best);
                return true;
            }
            // 周围 16 格内最近的敌对生物
            LivingEntity nearest = null;
            // Second pass: starting the best distance at 16² skips box-corner entities beyond 16
            // blocks and keeps only the nearest remaining valid hostile.
            double nearestDist = 16.0 * 16.0;
            List<LivingEntity> all = LaodaEntity.this.m_9236_().m_45976_(
                    LivingEntity.class, LaodaEntity.this.m_20191_().m_82400_(16.0));
            for (LivingEntity ent : all) {
                if (!isValidGuardianTarget(ent)) continue;
                double dist = LaodaEntity.this.m_20280_(ent);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = ent;
                }
            }
            if (nearest != null) {
                LaodaEntity.this.m_6710_(nearest);
                return true;
            }
            return false;
        }

        @Override
        public void m_8056_() {
        }
    }

    /**
     * A valid target is alive, not a spectator, not the mob itself, and implements the hostile
     * marker interface. Zombies are excluded as well, matching `NoZombieGrudgeGoal`, along with
     * players, villagers, iron golems and tamed animals.
     */
    private boolean isValidGuardianTarget(LivingEntity ent) {
        if (ent == this || !ent.m_6084_() || ent.m_5833_()) return false;
        if (!(ent instanceof Enemy)) return false;
        if (ent instanceof Zombie) return false;
        if (ent instanceof Player || ent instanceof AbstractVillager) return false;
        if (ent instanceof IronGolem) return false;
        if (ent instanceof TamableAnimal tamed && tamed.m_21824_()) return false;
        return true;
    }

    /** 跟随主人(FOLLOW 模式):超出 5 格走向主人,超出 20 格传送到身边。 */
    private class FollowOwnerGoal extends Goal {
        /**
         * Path refresh timer. It starts at 0 and is reset in `stop`, so the first tick of each run
         * issues a path at once.
         */
        private int repathCooldown;

        FollowOwnerGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Starts only for a tamed mob in FOLLOW mode whose owner resolves, is not a spectator, and
         * is farther than 5 blocks (25 squared).
         */
        @Override
        public boolean m_8036_() {
            if (!isTamed() || guardMode != GuardMode.FOLLOW) return false;
            Player owner = resolveOwner();
            if (owner == null || owner.m_5833_()) return false;
            return m_20280_(owner) > FOLLOW_START * FOLLOW_START;
        }

        /**
         * Hysteresis: it keeps following until the squared distance falls to 16 (25 − 9), that is
         * within 4 blocks. This stops the goal from flickering at the 5-block edge.
         */
        @Override
        public boolean m_8045_() {
            Player owner = resolveOwner();
            return owner != null && guardMode == GuardMode.FOLLOW
                    && m_20280_(owner) > FOLLOW_START * FOLLOW_START - 9;
        }

        @Override
        public void m_8041_() {
            m_21573_().m_26573_();
            repathCooldown = 0;
        }

        @Override
        public void m_8037_() {
            Player owner = resolveOwner();
            if (owner == null) return;
            m_21563_().m_24960_(owner, 30.0f, 30.0f);
            double distSq = m_20280_(owner);
            // Beyond 20 blocks (400 squared) the mob only tries to teleport, at most once per 60
            // ticks, and skips pathing that tick.
            if (distSq > FOLLOW_TELEPORT * FOLLOW_TELEPORT) {
                if (teleportCooldown <= 0) {
                    teleportNear(owner);
                    teleportCooldown = 60;
                }
                return;
            }
            // Repaths at speed 1.2 every tenth tick instead of every tick.
            if (--repathCooldown <= 0) {
                repathCooldown = 10;
                m_21573_().m_5624_(owner, 1.2);
            }
        }
    }

    /** STAY 模式:固定原地,清空导航。 */
    private class StayPutGoal extends Goal {
        /**
         * Claims only MOVE, so looking and targeting still work while the mob stays put.
         */
        StayPutGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return isTamed() && guardMode == GuardMode.STAY;
        }

        @Override
        public boolean m_8045_() {
            // It stays active exactly as long as its start condition holds, so cycling the mode
            // away from STAY ends it.
            return m_8036_();
        }

        @Override
        public void m_8056_() {
            m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // Stopping navigation every tick cancels any path another goal or a push might have
            // started.
            m_21573_().m_26573_();
        }
    }

    /** WANDER 模式:以记录的家点为中心随机游荡。 */
    private class WanderHomeGoal extends Goal {
        /**
         * Starts at 0, so the first tick decrements below zero and picks a point at once. After
         * that, points come every 20 ticks.
         */
        private int repathCooldown;

        WanderHomeGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (!isTamed() || guardMode != GuardMode.WANDER) return false;
            // With the navigation idle, each check has a 1-in-40 chance to start. This spaces out
            // the walks.
            return m_21573_().m_26571_() && m_217043_().m_188503_(40) == 0;
        }

        @Override
        public boolean m_8045_() {
            // It runs until the current path finishes. A new point can replace the path every 20
            // ticks in between.
            return isTamed() && guardMode == GuardMode.WANDER && !m_21573_().m_26571_();
        }

        @Override
        public void m_8037_() {
            if (--repathCooldown > 0) return;
            repathCooldown = 20;
            BlockPos home = homePos;
            // A missing home is filled with the current block, and this tick is skipped. It can
            // happen when a tag saved no home.
            if (home == null) {
                homePos = LaodaEntity.this.m_20183_();
                return;
            }
            // The target lies in a ring 3 to 12 blocks from the home block centre, at home's Y.
            // For example, radius 7.5 at angle 0 gives x = home.x + 8.0.
            double angle = m_217043_().m_188500_() * Math.PI * 2;
            double radius = 3.0 + m_217043_().m_188500_() * (HOME_RADIUS - 3.0);
            double tx = home.m_123341_() + 0.5 + Math.cos(angle) * radius;
            double tz = home.m_123343_() + 0.5 + Math.sin(angle) * radius;
            m_21573_().m_26519_(tx, home.m_123342_(), tz, 1.0);
        }
    }

    /** 仅未驯服时随机闲逛。 */
    private static class UntamedStrollGoal extends WaterAvoidingRandomStrollGoal {
        /**
         * A static nested class, so it holds the mob explicitly to test the tamed flag.
         */
        private final LaodaEntity laoda;

        UntamedStrollGoal(LaodaEntity laoda, double speed) {
            super(laoda, speed);
            this.laoda = laoda;
        }

        @Override
        public boolean m_8036_() {
            // Taming blocks this goal both from starting and from continuing, so a tamed mob's
            // idle movement comes only from the guard-mode goals.
            return !laoda.isTamed() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !laoda.isTamed() && super.m_8045_();
        }
    }

    /** 传送到主人附近的随机可站立方块。 */
    private void teleportNear(Player owner) {
        // Makes up to 12 tries at a random spot 1 to 4 blocks from the owner, at the owner's
        // floored Y. If all fail, the mob stays put, but the caller still sets the 60-tick
        // cooldown.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = m_217043_().m_188500_() * Math.PI * 2;
            double radius = 1.0 + m_217043_().m_188500_() * 3.0;
            int bx = Mth.m_14107_(owner.m_20185_() + Math.cos(angle) * radius);
            int bz = Mth.m_14107_(owner.m_20189_() + Math.sin(angle) * radius);
            int by = Mth.m_14107_(owner.m_20186_());
            BlockPos candidate = new BlockPos(bx, by, bz);
            // A spot qualifies when the block below is not air and both the feet block and head
            // block are air.
            if (level.m_8055_(candidate.m_7495_()).m_60795_()) continue;
            if (!level.m_8055_(candidate).m_60795_()) continue;
            if (!level.m_8055_(candidate.m_7494_()).m_60795_()) continue;
            // The sound plays once at the departure point and again after the move, so both places
            // hear it.
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.6f, 1.4f);
            // Lands on the block centre and keeps the current rotations.
            this.m_7678_(bx + 0.5, by, bz + 0.5, this.m_146908_(), this.m_146909_());
            this.m_21573_().m_26573_();
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.6f, 1.4f);
            return;
        }
    }

    @Override
    protected void serverMemeTick() {
        // Runs the base tick first, then the rage check and all countdowns. `passCooldown` and
        // `teleportCooldown` are decremented here rather than inside their goals, so they keep
        // running while those goals are idle.
        super.serverMemeTick();
        // 血量跌破 1/3 进入曼巴狂暴
        boolean shouldRage = this.m_21223_() < this.m_21233_() / 3.0f;
        // Rage starts below one third of max health, for example below 20 of 60. Nothing in this
        // class clears it again.
        if (shouldRage && !isEnraged()) {
            enterMamba();
        }
        tickIdleSong();
        tickPoopGrudge();
        // The pass cooldown counts down even while no ball is held.
        if (passCooldown > 0) passCooldown--;
        if (teleportCooldown > 0) teleportCooldown--;
        // 狂暴状态下的粒子效果
        if (isEnraged() && this.m_9236_() instanceof ServerLevel level && this.f_19797_ % 5 == 0) {
            level.m_8767_(ParticleTypes.f_123792_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                    2, 0.3, 0.2, 0.3, 0.0);
        }
    }

    /** 目睹无厕拉屎 → 追杀犯事者。 */
    public void witnessDefecation(Player offender) {
        // The config switch comes first. Creative, spectator and dead players are ignored, and the
        // offender must be in line of sight.
        if (!MemeConfig.INSTANCE.laodaPunishPooping.get()) return;
        if (offender.m_7500_() || offender.m_5833_() || !offender.m_6084_()) return;
        if (!this.m_142582_(offender)) return;
        // A rebuke line is spoken only for a new offender or after the old grudge ran out.
        // Repeated sightings of the same offender just refresh the timer.
        boolean firstAccuse = this.poopGrudge == null
                || !this.poopGrudge.equals(offender.m_20148_())
                || this.poopGrudgeTicks <= 0;
        startPoopGrudge(offender);
        if (firstAccuse) {
            speak(QuoteChannel.REBUKE, 28.0);
        }
    }

    private void startPoopGrudge(LivingEntity offender) {
        this.poopGrudge = offender.m_20148_();
        // The grudge always lasts at least 20 ticks, whatever the config says.
        this.poopGrudgeTicks = Math.max(20, MemeConfig.INSTANCE.laodaPunishTicks.get());
        this.m_6710_(offender);
    }

    /**
     * Each tick it counts down and checks the exit cases in order: expiry, non-server level,
     * missing or dead offender, offender seated on a toilet, or more than 40 blocks away. Any of
     * these ends the grudge.
     */
    private void tickPoopGrudge() {
        if (poopGrudge == null) return;
        if (--poopGrudgeTicks <= 0) {
            clearPoopGrudge();
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            clearPoopGrudge();
            return;
        }
        Entity entity = server.m_8791_(poopGrudge);
        if (!(entity instanceof LivingEntity offender) || !offender.m_6084_()) {
            clearPoopGrudge();
            return;
        }
        if (SeatEntity.toiletOf(offender) != null) {
            clearPoopGrudge();
            return;
        }
        if (this.m_20280_(offender) > 40 * 40) {
            clearPoopGrudge();
            return;
        }
        // Re-targets each tick, because other goals or revenge logic may have switched the target
        // in the meantime.
        if (this.m_5448_() != offender) {
            this.m_6710_(offender);
        }
    }

    private void clearPoopGrudge() {
        this.poopGrudge = null;
        this.poopGrudgeTicks = 0;
        // Only a non-hostile target, normally the punished player, is dropped. A hostile target
        // picked up meanwhile stays.
        if (this.m_5448_() != null && !(this.m_5448_() instanceof Enemy)) {
            this.m_6710_(null);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // The rage flag is not among the keys written here.
        super.m_7380_(tag);
        tag.m_128379_("Tamed", isTamed());
        tag.m_128359_("GuardMode", guardMode.name());
        if (owner != null) tag.m_128362_("Owner", owner);
        // Home is stored as a single packed long and rebuilt with the matching `BlockPos` helper
        // on load.
        if (homePos != null) tag.m_128356_("Home", homePos.m_121878_());
        if (poopGrudge != null) {
            tag.m_128362_("PoopGrudge", poopGrudge);
            tag.m_128405_("PoopGrudgeTicks", poopGrudgeTicks);
        }
        tag.m_128379_("HasBall", hasBall);
        tag.m_128405_("PassCooldown", passCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as false, 0 or absent, so older saves load as an untamed mob with no
        // ball and no grudge.
        this.setTamed(tag.m_128471_("Tamed"));
        // An unknown mode name falls back to FOLLOW instead of failing the load.
        if (tag.m_128441_("GuardMode")) {
            try {
                this.guardMode = GuardMode.valueOf(tag.m_128461_("GuardMode"));
            } catch (IllegalArgumentException e) {
                this.guardMode = GuardMode.FOLLOW;
            }
        }
        // UUID keys are checked with their own presence test, so a missing owner or grudge stays
        // null.
        this.owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.homePos = tag.m_128441_("Home") ? BlockPos.m_122022_(tag.m_128454_("Home")) : null;
        this.poopGrudge = tag.m_128403_("PoopGrudge") ? tag.m_128342_("PoopGrudge") : null;
        this.poopGrudgeTicks = tag.m_128451_("PoopGrudgeTicks");
        this.hasBall = tag.m_128471_("HasBall");
        this.passCooldown = tag.m_128451_("PassCooldown");
    }

    private void tickIdleSong() {
        // The countdown always reloads when it expires, even when the song is then skipped. For
        // example, base 200 gives a next gap of 100 + 0..200, that is 100 to 300 ticks.
        if (--this.idleSongIn > 0) return;
        // 间隔可在配置中调整,至少 20 tick;实际在 base/2 到 base*1.5 之间随机
        int base = Math.max(20, MemeConfig.INSTANCE.laodaIdleSoundInterval.get());
        this.idleSongIn = base / 2 + this.m_217043_().m_188503_(base + 1);
        // Checks for the config switch and for a silent mob come after the reload, so disabling
        // them only mutes the song and does not stall the timer.
        if (!MemeConfig.INSTANCE.laodaIdleSounds.get() || this.m_20067_()) return;
        // 无目标且未狂暴、24 格内有玩家时才哼歌
        if (this.m_5448_() != null || isEnraged()) return;
        // Requires some player within 24 blocks, so nobody is sung to from far away.
        if (this.m_9236_().m_45930_(this, 24.0) == null) return;
        RegistryObject<SoundEvent> song = IDLE_SONGS.get(this.m_217043_().m_188503_(IDLE_SONGS.size()));
        String bubble = IDLE_BUBBLES[this.m_217043_().m_188503_(IDLE_BUBBLES.length)];
        MemeSpeech.perform(this, Component.m_237113_(bubble), song.get(), 20.0);
    }

    /** 进入曼巴狂暴:强化属性 + 播放音效。 */
    private void enterMamba() {
        // Setting the flag first makes the `isEnraged` guard in `serverMemeTick` block any second
        // call, so the fixed-UUID modifiers are added once.
        this.f_19804_.m_135381_(DATA_MAMBA, true);
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        AttributeInstance damage = this.m_21051_(Attributes.f_22281_);
        // Speed becomes total × 1.35 (0.32 → 0.432 before other modifiers). Damage gets +4 (7 →
        // 11).
        if (speed != null) {
            speed.m_22118_(new AttributeModifier(MAMBA_SPEED_ID,
                    "veltatix.laoda.mamba_speed", 0.35, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (damage != null) {
            damage.m_22118_(new AttributeModifier(MAMBA_DAMAGE_ID,
                    "veltatix.laoda.mamba_damage", 4.0, AttributeModifier.Operation.ADDITION));
        }
        // Applies an effect for 600 ticks at amplifier 0, with the last two flags false.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, 0, false, false));
        speak(QuoteChannel.SPECIAL, 40.0);
        this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.LAODA_WHAT_CAN_I_SAY_FULL.get(),
                SoundSource.HOSTILE, 2.0f, 1.0f);
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.LAODA_MAN.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.LAODA_MAMBA_OUT.get();
    }

    // ===== 手肘打击 =====

    /** 近身手肘攻击:直接造成伤害并把目标推开。 */
    private static class ElbowStrikeGoal extends Goal {
        /**
         * Static, so it keeps its own reference to the mob.
         */
        private final LaodaEntity laoda;
        private int cooldown;

        ElbowStrikeGoal(LaodaEntity laoda) {
            this.laoda = laoda;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * The cooldown counts down only in `canUse`. It then needs the target alive within 2.5
         * blocks (6.25 squared).
         */
        @Override
        public boolean m_8036_() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            LivingEntity target = laoda.m_5448_();
            return target != null && target.m_6084_() && laoda.m_20280_(target) <= 2.5 * 2.5;
        }

        /**
         * The whole strike happens in `start`: stop moving, face the target, swing, hit, animate,
         * shove, speak and play a sound. The goal has no per-tick work.
         */
        @Override
        public void m_8056_() {
            LivingEntity target = laoda.m_5448_();
            if (target == null) return;
            // Set before the strike, so the next 80 `canUse` calls fail.
            cooldown = 80;
            laoda.m_21573_().m_26573_();
            laoda.m_21563_().m_24960_(target, 40f, 40f);
            // 挥手并造成伤害
            laoda.m_6674_(InteractionHand.MAIN_HAND);
            laoda.m_7327_(target);
            laoda.triggerAnim("action", "elbow");
            // 把目标推开
            Vec3 away = laoda.m_20182_().m_82546_(target.m_20182_()).m_82541_();
            target.m_5997_(-away.f_82479_ * 2.2, 0.55, -away.f_82481_ * 2.2);
            target.f_19864_ = true;
            laoda.speak(QuoteChannel.ATTACK, 24.0);
            laoda.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12313_,
                    SoundSource.HOSTILE, 1.0f, 0.8f);
        }
    }

    // ===== 后仰投篮 =====

    /**
     * 中距离:向后跳离目标,蓄力 16 tick 后向目标投出篮球,结束后冷却 140 tick。
     */
    private static class FadeawayShotGoal extends Goal {
        /**
         * `windup` counts ticks until release. The goal ends once it reaches 0, and `stop` starts
         * the 140-tick cooldown.
         */
        private final LaodaEntity laoda;
        private int cooldown;
        private int windup;

        FadeawayShotGoal(LaodaEntity laoda) {
            this.laoda = laoda;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Counts down in `canUse` like the elbow goal, then needs a living, visible target.
         */
        @Override
        public boolean m_8036_() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            LivingEntity target = laoda.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            // `dist` is a squared distance, so this window is a squared distance between 12 and
            // 400, about 3.46 to 20 blocks.
            double dist = laoda.m_20280_(target);
            // 太近走手肘,太远投不准;需望见目标
            return dist > 12.0 && dist < 20.0 * 20.0 && laoda.m_142582_(target);
        }

        @Override
        public void m_8056_() {
            windup = 16;
            laoda.m_21573_().m_26573_();
            laoda.speak(QuoteChannel.ATTACK, 24.0);
            // 起跳后倾:向背后跳离目标一点
            LivingEntity target = laoda.m_5448_();
            if (target != null) {
                // Leap back 0.55 along the target-to-mob direction, with 0.42 upward.
                Vec3 away = laoda.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(0.55);
                laoda.m_5997_(away.f_82479_, 0.42, away.f_82481_);
                laoda.f_19864_ = true;
            }
        }

        @Override
        public boolean m_8045_() {
            // Losing the target ends the windup early. The cooldown is still applied through
            // `stop`.
            return windup > 0 && laoda.m_5448_() != null;
        }

        @Override
        public void m_8041_() {
            cooldown = 140;
        }

        /**
         * Keeps facing the target during the windup. The throw happens on the tick `windup`
         * reaches 0, and only on the server.
         */
        @Override
        public void m_8037_() {
            LivingEntity target = laoda.m_5448_();
            if (target == null) return;
            laoda.m_21563_().m_24960_(target, 40f, 40f);
            if (--windup > 0) return;
            if (!(laoda.m_9236_() instanceof ServerLevel level)) return;
            MemeProjectileEntity ball = MemeProjectileEntity.shoot(
                    level, laoda, new ItemStack(ModItems.LANQIU.get()), 1.6f, 2.0f);
            // The chained setters configure the projectile before it is added to the level.
            ball.setDamage(5.0f).setKnockback(0.9f);
            level.m_7967_(ball);
            laoda.triggerAnim("action", "shot");
            level.m_5594_(null, laoda.m_20183_(), SoundEvents.f_11687_,
                    SoundSource.HOSTILE, 1.0f, 0.7f);
        }
    }

    // ===== 球类游戏(捡球 + 传球) =====

    private boolean hasBall;
    /**
     * Ticks before the held ball may be passed. Picking up sets it to the configured interval, and
     * catching sets it to 0.
     */
    private int passCooldown;

    /** 配置开关:是否启用捡球/传球。 */
    private boolean ballPlayEnabled() { return MemeConfig.INSTANCE.laodaBallPlay.get(); }

    public boolean hasBall() { return hasBall; }

    /** 正在追的地面篮球。 */
    @Nullable
    private ItemEntity chasingBall;
    /**
     * The chase gives up after this many ticks (200) even if the ball is still reachable.
     */
    private static final int BALL_CHASE_TIMEOUT = 200;

    /** 追球:未持球 + 无目标 + 地面有球 → 奔向篮球。 */
    private class BallChaseGoal extends Goal {
        /**
         * Unlike the follow goal, `start` resets these counters, so each chase gets a fresh
         * timeout and paths on its first tick.
         */
        private int repath;
        private int ticks;

        BallChaseGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        /**
         * Ball chasing needs the config switch on, no ball held and no target.
         */
        @Override
        public boolean m_8036_() {
            LaodaEntity laoda = LaodaEntity.this;
            if (!ballPlayEnabled()) return false;
            if (laoda.hasBall || laoda.m_5448_() != null) return false;
            // STAY mode never chases. FOLLOW mode chases only while the owner is within 24 blocks;
            // if the owner cannot be resolved, the chase is allowed.
            if (laoda.isTamed() && laoda.guardMode == GuardMode.STAY) return false;
            if (laoda.isTamed() && laoda.guardMode == GuardMode.FOLLOW) {
                Player owner = laoda.resolveOwner();
                if (owner != null && laoda.m_20280_(owner) > 24.0 * 24.0) return false;
            }
            ItemEntity ball = laoda.findGroundBall();
            if (ball == null) return false;
            // The chosen ball is stored on the entity so `tick`, `canContinueToUse` and
            // `pickUpBall` can reach it. `stop` and pickup clear it.
            laoda.chasingBall = ball;
            return true;
        }

        @Override
        public void m_8056_() {
            repath = 0;
            ticks = 0;
        }

        @Override
        public void m_8041_() {
            LaodaEntity.this.chasingBall = null;
            LaodaEntity.this.m_21573_().m_26573_();
        }

        /**
         * Ends when the ball vanishes, is picked up, a target appears, 200 ticks pass, or the ball
         * gets 32 or more blocks away.
         */
        @Override
        public boolean m_8045_() {
            LaodaEntity laoda = LaodaEntity.this;
            ItemEntity ball = laoda.chasingBall;
            return ball != null && ball.m_6084_() && !laoda.hasBall
                    && laoda.m_5448_() == null
                    && ticks < BALL_CHASE_TIMEOUT
                    && laoda.m_20280_(ball) < 32.0 * 32.0;
        }

        @Override
        public void m_8037_() {
            LaodaEntity laoda = LaodaEntity.this;
            ItemEntity ball = laoda.chasingBall;
            if (ball == null) return;
            ticks++;
            laoda.m_21563_().m_24960_(ball, 30f, 30f);
            // Repaths to the ball every tenth tick, because the item may roll.
            if (--repath <= 0) {
                repath = 10;
                laoda.m_21573_().m_5624_(ball, 1.2);
            }
            // 靠近拾起
            if (laoda.m_20280_(ball) < 1.5 * 1.5) {
                // Pickup triggers within 1.5 blocks (2.25 squared).
                laoda.pickUpBall(ball);
            }
        }
    }

    /** 传球:持球 + 冷却到 → 找驯服主/身边玩家投掷。 */
    private class BallPassGoal extends Goal {
        /**
         * `called` makes the shout fire at most once per windup.
         */
        private int windup;
        private boolean called;
        @Nullable
        private Player receiver;

        BallPassGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Requires the config switch on, a held ball, an expired pass cooldown, no target and a
         * receiver found by `findReceiver`.
         */
        @Override
        public boolean m_8036_() {
            LaodaEntity laoda = LaodaEntity.this;
            if (!ballPlayEnabled()) return false;
            if (!laoda.hasBall || laoda.passCooldown > 0 || laoda.m_5448_() != null) return false;
            Player rec = laoda.findReceiver();
            if (rec == null) return false;
            receiver = rec;
            return true;
        }

        @Override
        public void m_8056_() {
            // 准备时间略有随机偏差
            int base = Math.max(10, MemeConfig.INSTANCE.laodaBallPassWindupTicks.get());
            // The windup is scaled by a factor from 0.6 up to just under 1.5 and truncated. For
            // example, base 40 gives 24 to 59 ticks.
            windup = (int) (base * (0.6 + LaodaEntity.this.m_217043_().m_188500_() * 0.9));
            called = false;
            LaodaEntity.this.m_21573_().m_26573_();
        }

        @Override
        public boolean m_8045_() {
            // The throw clears `hasBall`, and that alone ends the goal after release.
            return windup > 0 && LaodaEntity.this.hasBall && receiver != null && receiver.m_6084_();
        }

        @Override
        public void m_8041_() {
            receiver = null;
        }

        @Override
        public void m_8037_() {
            LaodaEntity laoda = LaodaEntity.this;
            Player rec = receiver;
            if (rec == null) return;
            laoda.m_21563_().m_24960_(rec, 45f, 45f);
            // 喊话提示
            if (windup > 0 && windup <= 12 && !called) {
                // Fires on the first tick with windup at 12 or less, so a short windup shouts on
                // its first tick.
                called = true;
                MemeSpeech.speakRaw(laoda, Component.m_237115_("message.veltatix.laoda.ball_throw"));
            }
            // Releases when the countdown reaches 0.
            if (--windup > 0) return;
            laoda.throwBallAt(rec);
        }
    }

    /**
     * Checks both hands for the ball item.
     */
    private static boolean holdingBall(Player p) {
        return p.m_21205_().m_150930_(ModItems.LANQIU.get())
                || p.m_21206_().m_150930_(ModItems.LANQIU.get());
    }

    /** 当前篮球持有者(驯服主优先,其次 40 格内最近持球者)。 */
    @Nullable
    private Player ballHolder() {
        // The owner wins if holding a ball, not a spectator and within 40 blocks. Otherwise the
        // nearest ball-holding non-spectator player among all players in the level is used, if
        // within 40 blocks.
        Player owner = resolveOwner();
        if (owner != null && holdingBall(owner) && !owner.m_5833_()
                && this.m_20280_(owner) < 40.0 * 40.0) {
            return owner;
        }
        Player best = null;
        double bestDist = 40.0 * 40.0;
        for (Player p : this.m_9236_().m_6907_()) {
            if (holdingBall(p) && !p.m_5833_()) {
                double d = this.m_20280_(p);
                if (d < bestDist) {
                    bestDist = d;
                    best = p;
                }
            }
        }
        return best;
    }

    /**
     * 找持球者附近的墙角候位点:持球者 ±radius 内,有一个平地空位,
     * 其 N/S/E/W 四面中至少两面贴实心方块且呈 L 形(=角落)。
     */
    @Nullable
    private BlockPos findCornerNear(Player holder, int radius) {
        // Scans a box (2r+1) × 5 × (2r+1) around the holder and keeps the candidate nearest to the
        // mob, not to the holder.
        BlockPos origin = holder.m_20183_();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.m_121940_(
                origin.m_7918_(-radius, -2, -radius), origin.m_7918_(radius, 2, radius))) {
            // A spot needs a supporting floor below and air at feet and head height.
            if (!this.m_9236_().m_8055_(p.m_7495_()).m_280296_()) continue;
            if (!this.m_9236_().m_8055_(p).m_60795_() || !this.m_9236_().m_8055_(p.m_7494_()).m_60795_()) continue;
            boolean n = this.m_9236_().m_8055_(p.m_122012_()).m_280296_();
            boolean s = this.m_9236_().m_8055_(p.m_122019_()).m_280296_();
            boolean e = this.m_9236_().m_8055_(p.m_122029_()).m_280296_();
            boolean w = this.m_9236_().m_8055_(p.m_122024_()).m_280296_();
            int faces = (n ? 1 : 0) + (s ? 1 : 0) + (e ? 1 : 0) + (w ? 1 : 0);
            // L-shape test: a north or south wall together with an east or west wall. For example,
            // N+E qualifies, while N+S alone counts two faces but is not a corner.
            boolean corner = (n && (e || w)) || (s && (e || w));
            if (faces < 2 || !corner) continue;
            double d = this.m_20238_(Vec3.m_82512_(p));
            if (d < bestDist) {
                bestDist = d;
                // The box iteration reuses one mutable position, so the winner must be copied or
                // it would change on the next step.
                best = p.m_7949_();
            }
        }
        return best;
    }

    /**
     * 等传球:附近有玩家持球时 → 持球者移动则跟随;
     * 持球者静止则到其附近墙角候位,找不到墙角就靠近持球者。
     */
    private class WaitForPassGoal extends Goal {
        /**
         * `repath` paces both following and corner searches. `corner` holds the spot chosen until
         * it is reached.
         */
        private int repath;
        @Nullable
        private Player holder;
        @Nullable
        private BlockPos corner;

        WaitForPassGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LaodaEntity laoda = LaodaEntity.this;
            if (!ballPlayEnabled()) return false;
            if (laoda.m_5448_() != null || laoda.m_20159_()) return false;
            Player h = ballHolder();
            if (h == null) return false;
            holder = h;
            return true;
        }

        @Override
        public void m_8056_() {
            repath = 0;
            corner = null;
        }

        @Override
        public void m_8041_() {
            holder = null;
            corner = null;
        }

        /**
         * Continues while the holder is alive, still holds a ball, no target exists and the holder
         * is within 56 blocks, a wider range than the 40 used to start.
         */
        @Override
        public boolean m_8045_() {
            return holder != null && holder.m_6084_() && holdingBall(holder)
                    && LaodaEntity.this.m_5448_() == null
                    && LaodaEntity.this.m_20280_(holder) < 56.0 * 56.0;
        }

        @Override
        public void m_8037_() {
            LaodaEntity laoda = LaodaEntity.this;
            Player h = holder;
            if (h == null) return;
            laoda.m_21563_().m_24960_(h, 30f, 30f);
            // The holder counts as moving when horizontal speed squared exceeds 0.003.
            boolean moving = h.m_20184_().m_165925_() > 0.003;
            // While the holder moves, this check never returns early, so the follow branch runs
            // every tick. When still, it re-evaluates every 60 ticks.
            if (--repath > 0 && !moving) return;
            repath = moving ? 20 : 60;
            if (moving) {
                // 持球者移动 → 跟随
                if (laoda.m_20280_(h) > 5.0 * 5.0) {
                    laoda.m_21573_().m_5624_(h, 1.15);
                } else {
                    laoda.m_21573_().m_26573_();
                }
                return;
            }
            // 持球者静止 → 找墙角候位
            if (corner == null || laoda.m_20238_(Vec3.m_82512_(corner)) < 2.0) {
                // Searches for a new corner when none is stored or the mob is within about 1.41
                // blocks (2.0 squared) of the current one.
                corner = laoda.findCornerNear(h, 6);
            }
            // With no corner, the mob walks up to the holder until within 4 blocks, then stops.
            if (corner != null) {
                laoda.m_21573_().m_26519_(
                        corner.m_123341_() + 0.5, corner.m_123342_(), corner.m_123343_() + 0.5, 1.0);
            } else if (laoda.m_20280_(h) > 4.0 * 4.0) {
                laoda.m_21573_().m_5624_(h, 1.15);
            } else {
                laoda.m_21573_().m_26573_();
            }
        }
    }

    /** 找 16 格内最近的地面篮球。 */
    @Nullable
    private ItemEntity findGroundBall() {
        // Only balls that are alive and on the ground are considered, so a ball still in flight is
        // never chased. The nearest one within the 16-block box wins.
        List<ItemEntity> balls = this.m_9236_().m_6443_(ItemEntity.class,
                this.m_20191_().m_82400_(16.0),
                it -> it.m_6084_() && it.m_20096_() && it.m_32055_().m_150930_(ModItems.LANQIU.get()));
        ItemEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (ItemEntity ball : balls) {
            double d = this.m_20280_(ball);
            if (d < bestDist) {
                bestDist = d;
                best = ball;
            }
        }
        return best;
    }

    /** 传球目标:驯服主(24 格内)或 24 格内最近玩家。 */
    @Nullable
    private Player findReceiver() {
        // The owner is preferred when within 24 blocks and not a spectator. Otherwise the nearest
        // player within 24 blocks is used, unless that player is a spectator, in which case there
        // is no receiver.
        Player owner = resolveOwner();
        if (owner != null && this.m_20280_(owner) < 24.0 * 24.0 && !owner.m_5833_()) return owner;
        Player near = this.m_9236_().m_45930_(this, 24.0);
        return (near != null && !near.m_5833_()) ? near : null;
    }

    /** 拾球:吸收篮球 + 进入持球状态(传球计时开始)。 */
    private void pickUpBall(ItemEntity ball) {
        // Server only. It sets possession, clears the chase reference and starts the pass
        // countdown of at least 10 ticks.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        this.hasBall = true;
        this.chasingBall = null;
        this.passCooldown = Math.max(10, MemeConfig.INSTANCE.laodaBallPassInterval.get());
        this.m_21573_().m_26573_();
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.9f, 1.0f);
        level.m_8767_(ParticleTypes.f_123797_, ball.m_20185_(), ball.m_20186_() + 0.2, ball.m_20189_(), 6, 0.15, 0.15, 0.15, 0.02);
        // Removes the ground item, so the ball now exists only as the `hasBall` flag until thrown.
        ball.m_146870_();
        MemeSpeech.speakRaw(this, Component.m_237115_("message.veltatix.laoda.ball_pickup"));
    }

    /** 传球:向接球人扔出可弹跳的篮球。 */
    private void throwBallAt(Player target) {
        // Clearing `hasBall` here is what ends `BallPassGoal`. The cooldown restarts so the next
        // pass waits again.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        this.hasBall = false;
        this.passCooldown = Math.max(10, MemeConfig.INSTANCE.laodaBallPassInterval.get());
        this.triggerAnim("action", "shot");
        MemeProjectileEntity ball = MemeProjectileEntity.shoot(
                level, this, new ItemStack(ModItems.LANQIU.get()), 1.25f, 0.0f);
        // 朝接球人方向投出(略微上抬)
        Vec3 dir = new Vec3(target.m_20185_() - this.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.6 - this.m_20188_(),
                target.m_20189_() - this.m_20189_());
        // The velocity set by `shoot` is replaced with one aimed from the mob's eye to 60% of the
        // target's height. It is normalised to speed 1.25 and given a 0.08 upward bump.
        ball.m_20256_(dir.m_82541_().m_82490_(1.25).m_82520_(0, 0.08, 0));
        ball.setDamage(3.0f).setKnockback(0.4f).setDroppable(true).setBouncy(true).setPassTarget(target);
        level.m_7967_(ball);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12473_, SoundSource.NEUTRAL, 1.0f, 1.0f);
        target.m_5661_(Component.m_237115_("message.veltatix.laoda.ball_incoming"), true);
    }

    /** 传出的球被接住时:说一句台词。 */
    public void onBallCaught() {
        // A public hook with no caller in this class. It speaks a talk line heard within 20
        // blocks.
        this.speak(QuoteChannel.TALK, 20.0);
    }

    /** 受击:播放 attacked 动画,未狂暴时 1/3 概率说台词。 */
    @Override
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity causer) {
        // The hurt animation plays on every hit. The 1-in-3 chance of an attack line applies only
        // while not enraged.
        this.triggerAnim("action", "hurt");
        if (!isEnraged() && this.m_217043_().m_188503_(3) == 0) {
            this.speak(QuoteChannel.ATTACK, 24.0);
        }
    }

    /** 接住传来的篮球:进入持球状态并立即可回传;投球者若尚未驯服老大则成为主人。 */
    public void catchAndPassBack(MemeProjectileEntity ball) {
        // The animation trigger runs before the server check, so it fires on either side. All
        // state changes below are server only.
        this.triggerAnim("action", "shot");
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        this.hasBall = true;
        // A zero cooldown lets `BallPassGoal` start on its next check and return the ball straight
        // away.
        this.passCooldown = 0;
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.9f, 1.2f);
        level.m_8767_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.6,
                this.m_20189_(), 6, 0.2, 0.2, 0.2, 0.02);
        // Thanks and taming apply only when the thrower is a player. An untamed mob adopts that
        // player as owner with the same resets as hand-taming, and a target it was fighting is
        // dropped.
        if (ball.m_19749_() instanceof Player player) {
            player.m_5661_(Component.m_237115_("message.veltatix.laoda.ball_received"), true);
            if (!isTamed()) {
                // 接到球即信任投球者
                setTamed(true);
                this.owner = player.m_20148_();
                this.guardMode = GuardMode.FOLLOW;
                this.homePos = this.m_20183_();
                this.m_6710_(null);
                player.m_5661_(Component.m_237115_("message.veltatix.laoda.trusted"), true);
            }
            // 接住球时说话
            this.speak(QuoteChannel.TALK, 24.0);
        }
    }

    @Override
    protected void onMemeDeath(DamageSource source) {
    }
}
