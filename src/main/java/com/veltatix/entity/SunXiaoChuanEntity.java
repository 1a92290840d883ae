/*
 * A passive meme mob that never keeps a target and reacts only when hurt. Wolf damage sets a flee
 * countdown that gates the panic goal. Any other living attacker receives thirty seconds of Public
 * Anger, one or two spawned wolves aimed at it, a curse animation, a curse sound and a quote. The
 * countdown falls in serverMemeTick and is saved under FleeTicks, so a flee in progress survives a
 * reload. acceptInternetFee works the other way, clearing Public Anger from players within 32
 * blocks.
 */
package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/** 网费 trade clears Public Anger nearby; attacked, he curses, inflicts Public Anger and summons wolf fans. */
public class SunXiaoChuanEntity extends AbstractMemeMob {

    /**
     * Cap on wolves counted within 24 blocks; at or above it summonFans spawns nothing, and with
     * five present one call may still add two and reach seven.
     */
    private static final int MAX_FANS = 6;
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    /**
     * Played once rather than looped, and only when triggered by name through the action
     * controller.
     */
    private static final RawAnimation CURSE = RawAnimation.begin().thenPlay("attack");

    /**
     * Ticks left during which the panic goal may start; wolf damage sets it to 120, each server
     * meme tick lowers it by one, and it is saved in NBT.
     */
    private int fleeTicks;

    public SunXiaoChuanEntity(EntityType<? extends SunXiaoChuanEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22284_, 2.0D);
    }

    @Override
    public MemeType memeType() {
        return MemeType.SUN_XIAO_CHUAN;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, this::movementController));
        // This controller's state function always returns STOP, so its only animation is the curse
        // that curse() triggers by name.
        controllers.add(new AnimationController<>(this, "action", 2, state -> PlayState.STOP)
                .triggerableAnim("curse", CURSE));
    }

    private PlayState movementController(AnimationState<SunXiaoChuanEntity> state) {
        return state.setAndContinue(state.isMoving() ? RUN : IDLE);
    }

    public void curse() {
        this.triggerAnim("action", "curse");
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Panic starts only while fleeTicks is positive and the normal panic condition also holds,
        // so non-wolf damage, which leaves fleeTicks untouched, does not make him run.
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.35) {
            @Override
            public boolean m_8036_() {
                return SunXiaoChuanEntity.this.fleeTicks > 0 && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 10f));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Never takes a target.
        super.m_6710_(null);
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        // The counter stops at zero, and from then on the panic goal cannot start.
        if (fleeTicks > 0) fleeTicks--;
    }

    @Override
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity attacker) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // Wolves are checked first, so his own summoned wolves hitting him never cause another
        // summon or more Public Anger; they only restart the 120-tick (six-second) flee.
        if (attacker instanceof Wolf) {
            // Hurt by a wolf: flee for a while instead of retaliating, sometimes cursing.
            fleeTicks = 120;
            // A draw below 3 that equals 0 is a one-in-three chance of the curse, which here uses
            // the quieter 1.4 volume.
            if (this.m_217043_().m_188503_(3) == 0) {
                curse();
                playCurseSound(1.4f);
            }
            return;
        }
        // Damage with no living attacker gets no response beyond the wolf branch above.
        if (attacker instanceof LivingEntity living) {
            // 20 * 30 is 600 ticks, thirty seconds, at amplifier 0, with this mob passed as the
            // effect's source.
            living.m_147207_(new MobEffectInstance(ModEffects.PUBLIC_ANGER.get(), 20 * 30, 0), this);
            summonFans(level, living);
            curse();
            playCurseSound(1.6f);
            speak(QuoteChannel.SPECIAL, 40.0D);
        }
    }

    private void playCurseSound(float volume) {
        this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.SUNXIAOCHUAN_CURSE.get(),
                SoundSource.NEUTRAL, volume, 1.0f);
    }

    /** Spawns one or two angry, persistent wolf fans around him to attack {@code target},
     *  unless {@link #MAX_FANS} wolves are already nearby. */
    private void summonFans(ServerLevel level, LivingEntity target) {
        // Counts every wolf in the inflated box, including ones that are not his fans.
        int existing = level.m_45976_(Wolf.class, this.m_20191_().m_82400_(24.0D)).size();
        if (existing >= MAX_FANS) return;
        // Gives 1 or 2 wolves.
        int count = 1 + this.m_217043_().m_188503_(2);
        for (int i = 0; i < count; i++) {
            Wolf wolf = EntityType.f_20499_.m_20615_(level);
            // A failed creation skips that slot without a retry, so fewer wolves may appear.
            if (wolf == null) continue;
            // Each of x and z is offset by up to 4 blocks either way; y is his own.
            double ox = this.m_20185_() + (this.m_217043_().m_188500_() - 0.5) * 8.0;
            double oz = this.m_20189_() + (this.m_217043_().m_188500_() - 0.5) * 8.0;
            wolf.m_7678_(ox, this.m_20186_(), oz, this.m_217043_().m_188501_() * 360f, 0f);
            wolf.m_6710_(target);
            wolf.m_6925_(target.m_20148_());
            wolf.m_6825_(); // start the anger timer
            wolf.m_21530_(); // never despawn
            DogFanBetrayal.markAsFan(wolf, this);
            level.m_7967_(wolf);
        }
    }

    /** 充网费: clears Public Anger from every player in the area and notifies everyone but the payer. */
    public void acceptInternetFee(Player player) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // The 32-block box includes the payer, whose Public Anger is also removed; only the
        // message skips them.
        for (Player p : level.m_45976_(Player.class, this.m_20191_().m_82400_(32.0D))) {
            p.m_21195_(ModEffects.PUBLIC_ANGER.get());
            if (p != player) {
                p.m_213846_(Component.m_237115_("message.veltatix.sunxiaochuan.wangfei.others"));
            }
        }
        speak(QuoteChannel.TRADE, 32.0D);
    }

    @Override
    protected @Nullable SoundEvent m_7975_(DamageSource source) {
        return ModSounds.SUNXIAOCHUAN_HURT.get();
    }

    @Override
    protected @Nullable SoundEvent m_5592_() {
        return ModSounds.SUNXIAOCHUAN_DEATH.get();
    }

    @Override
    protected float m_6121_() {
        return 1.0f;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // A missing key reads back as 0, so data saved without it loads with no flee.
        tag.m_128405_("FleeTicks", fleeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.fleeTicks = tag.m_128451_("FleeTicks");
    }
}
