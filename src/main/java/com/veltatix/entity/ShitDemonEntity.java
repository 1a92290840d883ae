/*
 * Runs a large mob whose server tick first counts down its roar and throw cooldowns, then either
 * drives an active piledriver or does the periodic stench, poop-trail and aura steps.
 * PiledriverGoal only starts a grab, when the current target is within throwRange and
 * throwCooldown is zero. From then on, tickPiledriver moves the throw through grab, rise and slam
 * phases. throwPhase, throwTicks and throwVictim carry that state between ticks, and endThrow
 * resets them. roar and slamImpact fire one-shot clips on the "action" controller built in
 * registerControllers, and death scatters inert poops around the body.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.registry.ModEffects;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Демон-шимо. Чистый {@link AbstractMemeMob}.
 *
 * <p>Оставляет за собой кучи, сам носит вонь, пугает окружающих мобов через
 * {@link StenchAvoid} и натравливает на себя «законных» бойцов. Умеет хватать
 * цель и вбивать её в землю. После смерти разбрасывает вокруг кучи.
 */
public class ShitDemonEntity extends AbstractMemeMob {

    /**
     * Length of the self-applied STENCH. It is only re-added when absent and checked every 100
     * ticks, so an instance given at tick 0 expires at 300 and is replaced on that same check.
     */
    private static final int    STENCH_TICKS   = 300;
    /**
     * demonAura runs on ticks where f_19797_ is a multiple of this, i.e. every 20th.
     */
    private static final int    AURA_INTERVAL  = 20;
    /**
     * roar sets roarCooldown to this and serverMemeTick lowers it by one per call, so two roars
     * are at least 100 calls apart.
     */
    private static final int    ROAR_COOLDOWN  = 100;

    /**
     * IDLE loops on the "movement" controller; ROAR and SLAM play once and only start when
     * triggered by name.
     */
    private static final RawAnimation IDLE  = RawAnimation.begin()
            .thenLoop("animation.shimo.animation_model_new2");
    private static final RawAnimation ROAR  = RawAnimation.begin()
            .thenPlay("animation.shimo.animation_model_new");
    private static final RawAnimation SLAM  = RawAnimation.begin()
            .thenPlay("animation.shimo.animation");

    /* ---- пиледрайвер (шимо вбивает жертву в землю, как рестлер) ---- */
    private static final int THROW_NONE = 0, THROW_GRAB = 1, THROW_RISE = 2, THROW_SLAM = 3;
    private static final int    GRAB_TICKS  = 12;      // длительность захвата
    /**
     * RISE_TICKS × RISE_SPEED = 14 × 1.6 = 22.4 blocks of upward velocity in total over the rise,
     * before any movement physics reduce it.
     */
    private static final int    RISE_TICKS  = 14;      // время подъёма
    private static final double RISE_SPEED  = 1.6;     // вверх, блоков/тик
    private static final double SLAM_SPEED  = -2.6;    // вниз, блоков/тик

    /**
     * roar does nothing while this is above zero.
     */
    private int roarCooldown;

    /**
     * Any value other than THROW_NONE makes serverMemeTick hand the whole tick to tickPiledriver
     * and makes m_7327_ refuse normal hits.
     */
    private int throwPhase   = THROW_NONE;
    /**
     * Counts down the GRAB and RISE phases only; SLAM ignores it and lasts until m_20096_ is true.
     */
    private int throwTicks;
    /**
     * Only endThrow(true), after a landed slam, sets this; PiledriverGoal will not start while it
     * is positive.
     */
    private int throwCooldown;
    /** UUID схваченной жертвы. */
    @Nullable
    private UUID throwVictim;

    public ShitDemonEntity(EntityType<? extends ShitDemonEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;    // опыт за убийство
    }

    /**
     * Fixed attribute values layered on the Mob.m_21552_ base; none come from MemeConfig.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22282_, 2.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    public com.veltatix.meme.MemeType memeType() {
        return com.veltatix.meme.MemeType.SHIMO;
    }

    @Override
    protected void m_8099_() {
        // Movement goals go to f_21345_ and target goals to f_21346_; within each selector a lower
        // number is tried first.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, true));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // цели — любые живые, кроме своих; игроки — по конфигу
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 10, true, false, this::isPrey));
        // пиледрайвер приоритетнее обычного удара
        this.f_21345_.m_25352_(1, new PiledriverGoal(this));
    }

    /**
     * Predicate for the nearest-target goal. Example: a player without STENCH qualifies only when
     * shitDemonTargetsPlayers is true, while any creature already carrying STENCH is always
     * skipped.
     */
    private boolean isPrey(LivingEntity candidate) {
        if (candidate == this || !candidate.m_6084_()) return false;
        if (candidate instanceof ShitDemonEntity) return false;
        if (candidate instanceof PoopEntity) return false;          // не трогает кучи
        if (candidate.m_21023_(ModEffects.STENCH.get())) return false;   // вонючих не трогает
        return !(candidate instanceof Player)
                || MemeConfig.INSTANCE.shitDemonTargetsPlayers.get();
    }

    /**
     * Cooldowns are lowered before the throw check, so they keep running during a piledriver.
     */
    @Override
    protected void serverMemeTick() {
        if (roarCooldown > 0) roarCooldown--;
        if (throwCooldown > 0) throwCooldown--;

        // во время пиледрайвера остальная логика тика пропускается
        if (throwPhase != THROW_NONE && m_9236_() instanceof ServerLevel s) {
            // Returning here skips stench, trail and aura for the whole throw.
            tickPiledriver(s);
            return;
        }

        // собственная вонь
        if (this.f_19797_ % 100 == 0 && !m_21023_(ModEffects.STENCH.get())) {
            // Amplifier 0, not ambient, with no particles and no icon; it is applied only when
            // absent, so a running instance is never refreshed early.
            m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), STENCH_TICKS, 0, false, false, false));
        }
        // след из куч под ногами
        if (MemeConfig.INSTANCE.shitDemonLeavesTrail.get() && this.f_19797_ % 100 == 40 &&
                this.m_9236_() instanceof ServerLevel level) {
            // Runs at remainder 40, so it never shares a tick with the stench check at remainder
            // 0. Each horizontal offset is (value − 0.5) × 1.2; a value of 0.9 gives +0.48 blocks.
            com.veltatix.poop.PoopManager.spawnInertPoop(level,
                    m_20185_() + (this.m_217043_().m_188500_() - 0.5) * 1.2,
                    m_20186_(),
                    m_20189_() + (this.m_217043_().m_188500_() - 0.5) * 1.2,
                    this.m_217043_().m_188501_() * 360.0f);
        }
        // Aura is run only on the server level.
        if (this.f_19797_ % AURA_INTERVAL == 0 && this.m_9236_() instanceof ServerLevel level) {
            demonAura(level);
        }
    }

    /**
     * Аура вокруг шимо: «законных» бойцов успокаивает и натравливает на демона,
     * остальных мобов (если включено в конфиге) пугает.
     */
    private void demonAura(ServerLevel level) {
        if (!MemeConfig.INSTANCE.shitDemonAura.get()) return;
        // The radius never drops below 4; a configured 2.5 becomes 4.0.
        double radius = Math.max(4.0, MemeConfig.INSTANCE.shitDemonAuraRadius.get());
        // Only PathfinderMob instances are collected, so players are never calmed or scared; self,
        // other demons and poops are filtered out.
        List<PathfinderMob> nearby = level.m_6443_(PathfinderMob.class,
                this.m_20191_().m_82400_(radius),
                mob -> mob != this && mob.m_6084_() &&
                        !(mob instanceof ShitDemonEntity) &&
                        !(mob instanceof PoopEntity));
        for (PathfinderMob mob : nearby) {
            // Lawful fighters are calmed rather than scared, and may be turned against the demon.
            if (isLawfulFighter(mob)) {
                StenchAvoid.calm(mob);
                // без живой цели нацеливаются на демона
                if (mob.m_5448_() == null || !mob.m_5448_().m_6084_()) {
                    // A fighter that already has a live target keeps it, so the aura does not pull
                    // it out of an ongoing fight.
                    mob.m_6710_(this);
                }
            } else if (MemeConfig.INSTANCE.shitDemonScaresOthers.get()) {
                // forceInstall runs on every aura pass, each time before scareOne.
                StenchAvoid.forceInstall(mob);
                StenchAvoid.scareOne(mob, this, 60);
            }
        }
    }

    /** Кого шимо не пугает, а натравливает на себя — големы, иллагеры, ведьмы, разорители. */
    private static boolean isLawfulFighter(PathfinderMob mob) {
        return mob instanceof IronGolem || mob instanceof SnowGolem
                || mob instanceof Vindicator
                || mob instanceof Pillager || mob instanceof Evoker
                || mob instanceof Illusioner || mob instanceof Witch
                || mob instanceof Ravager;
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (throwPhase != THROW_NONE) return false;  // руки заняты жертвой
        boolean hit = super.m_7327_(target);
        if (hit) roar();
        return hit;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;  // урона от падения нет
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;  // не исчезает вдали от игроков
    }

    /* ---------------------------------------------------------------------
     * Пиледрайвер — шимо хватает жертву в пределах досягаемости,
     * поднимает вверх и впечатывает в землю.
     * ------------------------------------------------------------------ */

    public boolean isThrowing() { return throwPhase != THROW_NONE; }

    /**
     * Floors the configured reach at 1.5 blocks; a setting of 1.0 still gives 1.5.
     */
    private double throwRange() {
        return Math.max(1.5, MemeConfig.INSTANCE.shimoThrowRange.get());
    }

    /** Начать захват: замер, рёв. Владеет демоном до приземления. */
    void startPiledriver(@Nullable LivingEntity victim) {
        // A null or non-m_6084_ victim leaves all throw state untouched, so the goal simply ends.
        if (victim == null || !victim.m_6084_()) return;
        this.throwPhase   = THROW_GRAB;
        this.throwTicks   = GRAB_TICKS;
        // Only the UUID is kept; tickPiledriver re-resolves it every tick, so a victim that
        // disappears ends the throw.
        this.throwVictim  = victim.m_20148_();
        // Navigation is stopped and velocity zeroed, so the grab starts in place.
        this.m_21573_().m_26573_();
        this.m_20334_(0, 0, 0);
        // The roar may be skipped by its cooldown, but the grab sound below plays on every start.
        roar();
        if (m_9236_() instanceof ServerLevel s) {
            s.m_5594_(null, m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0f, 0.6f);
        }
    }

    /** Покадровое ведение захвата. Вызывается из serverMemeTick, пока throwPhase активен. */
    private void tickPiledriver(ServerLevel level) {
        // A UUID that resolves to something that is not a LivingEntity is treated as missing.
        LivingEntity victim = throwVictim != null
                ? (level.m_8791_(throwVictim) instanceof LivingEntity l ? l : null) : null;
        // жертва пропала/умерла до конца захвата — прощай попытка
        if (victim == null || !victim.m_6084_() || !m_6084_()) {
            // Passing false leaves throwCooldown untouched, so a failed grab can be retried as
            // soon as the goal fires again.
            endThrow(false);
            return;
        }
        // ладонь шимо — в точку перед лицом, по взгляду; жертва следует за ней вплотную
        Vec3 hold = m_20182_().m_82549_(m_20154_().m_82490_(1.1))
                .m_82520_(0, m_20206_() * 0.55, 0);
        // The victim is re-placed at the hold point each tick: 1.1 blocks along the look vector
        // plus 0.55 of the demon's height, e.g. 1.65 blocks up for a height of 3. Its velocity and
        // f_19789_ are cleared each time.
        victim.m_6021_(hold.f_82479_, hold.f_82480_, hold.f_82481_);
        victim.m_20334_(0, 0, 0);
        victim.f_19789_ = 0f;
        victim.f_19864_ = true;
        // демон не ходит, пока держит жертву
        m_21573_().m_26573_();

        switch (throwPhase) {
            case THROW_GRAB -> {
                this.m_20334_(0, 0, 0);
                // Pre-decrement: starting from 12, the twelfth call reaches 0 and switches to
                // RISE.
                if (--throwTicks <= 0) {
                    this.throwPhase = THROW_RISE;
                    this.throwTicks = RISE_TICKS;
                }
            }
            case THROW_RISE -> {
                // Upward velocity is set again on every rise tick, not added once.
                this.m_20334_(0, RISE_SPEED, 0);
                this.f_19864_ = true;
                // After 14 rise calls the phase becomes SLAM; throwTicks stays at 0 and is not
                // read again.
                if (--throwTicks <= 0) {
                    this.throwPhase = THROW_SLAM;
                    level.m_5594_(null, m_20183_(), SoundEvents.f_11893_,
                            SoundSource.HOSTILE, 1.2f, 0.8f);
                }
            }
            case THROW_SLAM -> {
                // Downward velocity is set on every slam tick.
                this.m_20334_(0, SLAM_SPEED, 0);  // падает вниз до касания земли
                this.f_19864_ = true;
                // Impact happens only on the first tick m_20096_ reports true.
                if (this.m_20096_()) slamImpact(level, victim);
            }
            // Unknown phase values drop the throw without a cooldown.
            default -> endThrow(false);
        }
    }

    private void slamImpact(ServerLevel level, LivingEntity victim) {
        // Damage never falls below 1.0; a configured 0 still deals 1.
        float dmg = (float) Math.max(1.0, MemeConfig.INSTANCE.shimoThrowDamage.get());
        victim.f_19789_ = 0f;
        // f_19789_ is zeroed just before the hit, which uses a damage source built from this
        // demon.
        victim.m_6469_(level.m_269111_().m_269333_(this), dmg);
        // After the hit the victim is pushed 0.7 upward.
        victim.m_5997_(0, 0.7, 0);
        victim.f_19864_ = true;
        triggerAnim("action", "slam");
        level.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 0.2, m_20189_(),
                3, 0.6, 0.2, 0.6, 0);
        level.m_8767_(ParticleTypes.f_123796_, m_20185_(), m_20186_() + 0.2, m_20189_(),
                40, 1.2, 0.3, 1.2, 0.06);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.2f, 0.6f);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11668_, SoundSource.HOSTILE, 1.0f, 0.5f);
        // The only path that starts the throw cooldown.
        endThrow(true);
    }

    private void endThrow(boolean cooldown) {
        this.throwPhase  = THROW_NONE;
        this.throwTicks  = 0;
        this.throwVictim = null;
        // Cooldown is at least 20 ticks; a configured 5 becomes 20.
        if (cooldown) this.throwCooldown = Math.max(20, MemeConfig.INSTANCE.shimoThrowCooldownTicks.get());
    }

    /** Решение «вбить жертву в землю»: цель в радиусе броска, кулдаун вышел. */
    private static class PiledriverGoal extends Goal {
        private final ShitDemonEntity demon;

        PiledriverGoal(ShitDemonEntity demon) {
            this.demon = demon;
            // Claiming MOVE, JUMP and LOOK blocks lower-priority goals that use the same flags on
            // the tick it starts.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Disabled in config, already throwing, or still cooling down means no start.
            if (!MemeConfig.INSTANCE.shimoThrow.get() || demon.isThrowing()
                    || demon.throwCooldown > 0) return false;
            var tgt = demon.m_5448_();
            if (tgt == null || !tgt.m_6084_()) return false;
            if (tgt instanceof ShitDemonEntity) return false;
            double r = demon.throwRange();
            // Squared distances are compared; with r = 3, the target must be at most 9 away
            // squared.
            return demon.m_20280_(tgt) <= r * r;
        }

        @Override
        public void m_8056_() {
            // Reads the target again; startPiledriver rejects it if it is null or not m_6084_.
            demon.startPiledriver(demon.m_5448_());
        }

        @Override
        public boolean m_8045_() {
            return false;  // однократный запуск, дальше захват ведёт сам демон
        }
    }

    private void roar() {
        // Client side does nothing, and the cooldown is only set when the roar actually plays.
        if (roarCooldown > 0 || !(m_9236_() instanceof ServerLevel level)) return;
        roarCooldown = ROAR_COOLDOWN;
        triggerAnim("action", "roar");
        level.m_5594_(null, m_20183_(), SoundEvents.f_11894_,
                SoundSource.HOSTILE, 1.0f, 0.7f);
        level.m_5594_(null, m_20183_(), SoundEvents.f_12321_,
                SoundSource.HOSTILE, 1.0f, 0.6f);
        level.m_8767_(ParticleTypes.f_123796_, m_20185_(), m_20186_() + m_20206_() * 0.7, m_20189_(),
                25, 0.6, 0.5, 0.6, 0.05);
    }

    @Override
    protected void onMemeDeath(DamageSource source) {
        // Drops, effects and the broadcast happen only on the server level.
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // кучи вокруг места смерти
        int poopCount = Math.max(1, MemeConfig.INSTANCE.shitDemonDeathPoops.get());
        for (int i = 0; i < poopCount; i++) {
            // Each poop gets a random angle and a distance up to 1.6 blocks; angle π/2 at distance
            // 1 puts it 1 block along +Z.
            double angle = level.m_213780_().m_188500_() * Math.PI * 2;
            double radius = level.m_213780_().m_188500_() * 1.6;
            com.veltatix.poop.PoopManager.spawnInertPoop(level,
                    m_20185_() + Math.cos(angle) * radius, m_20186_(),
                    m_20189_() + Math.sin(angle) * radius,
                    level.m_213780_().m_188501_() * 360.0f);
        }
        level.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + m_20206_() * 0.5,
                m_20189_(), 2, 0.5, 0.5, 0.5, 0);
        level.m_5594_(null, m_20183_(), SoundEvents.f_12389_,
                SoundSource.HOSTILE, 1.4f, 0.5f);
        // The broadcast is skipped when m_7654_ returns null.
        if (level.m_7654_() != null) {
            level.m_7654_().m_6846_().m_240416_(
                    net.minecraft.network.chat.Component.m_237115_("message.veltatix.shitdemon.death"),
                    false);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // "movement" loops IDLE with a 5-tick transition. "action" returns STOP on its own and
        // only plays when triggerAnim fires "roar" or "slam", so those names must match the ones
        // used in roar and slamImpact.
        controllers.add(new AnimationController<>(this, "movement", 5,
                state -> state.setAndContinue(IDLE)));
        controllers.add(new AnimationController<>(this, "action", 2,
                state -> PlayState.STOP)
                .triggerableAnim("roar", ROAR)
                .triggerableAnim("slam", SLAM));
    }
}
