package com.veltatix.entity.base;

import com.veltatix.config.MemeConfig;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.speech.MemeSpeech;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base for every meme mob: the shared GeckoLib hookup plus the quote-speech
 * pacing used across the roster.
 *
 * <p>Speech goes through {@link MemeSpeech}. This class adds a server-side
 * tick that fires ambient and first-contact lines, throttled against per-mob
 * cooldowns.
 */
public abstract class AbstractMemeMob extends PathfinderMob implements IMemeMob, GeoEntity {

    /** A fresh line can't fire within this many ticks of any other line. */
    private static final int SPEECH_GAP_TICKS = 20;

    /**
     * All three counters are in ticks, are only counted down to 0 in m_8119_ and are only raised
     * by the speech paths below; a value of 0 means ready.
     */
    private int speechCooldown; // ticks until this mob may speak again
    private int ambientCooldown; // ticks until another ambient roll is allowed
    private int greetCooldown; // ticks until first-contact may fire again

    /**
     * Set only when the damage source's entity is a Player; other attackers never overwrite it,
     * and this class never clears it.
     */
    @Nullable
    private Player lastAttacker;

    protected AbstractMemeMob(EntityType<? extends AbstractMemeMob> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /** The meme this class embodies – every subclass must name it. */
    @Override
    public abstract MemeType memeType();

    @Override
    public void m_8119_() {
        super.m_8119_();
        // When f_46443_ is set, nothing below runs, so the cooldowns neither count down nor
        // trigger speech there.
        if (m_9236_().f_46443_) {
            return;
        }
        // Counting down before serverMemeTick means a cooldown of 20 set during one call allows
        // speech again exactly 20 calls later.
        if (speechCooldown > 0) {
            speechCooldown--;
        }
        if (ambientCooldown > 0) {
            ambientCooldown--;
        }
        if (greetCooldown > 0) {
            greetCooldown--;
        }
        serverMemeTick();
    }

    /**
     * Per-mob ambient behaviour, run once per tick on the server. The default
     * rolls for an ambient line and offers a first-contact greeting.
     */
    protected void serverMemeTick() {
        tryAmbientSpeech();
        tryGreetNearbyPlayer();
    }

    /**
     * The rare rant: a roll against the configured odds, only when this mob
     * isn't already talking and a player is within 16 blocks.
     */
    protected void tryAmbientSpeech() {
        // Ambient lines hang on ambientQuotes, not quotesEnabled. The cheap checks run before the
        // random roll and the player search.
        if (!MemeConfig.INSTANCE.ambientQuotes.get() || ambientCooldown > 0
                || speechCooldown > 0 || m_20067_()) {
            return;
        }
        // A configured value of 0 or less is clamped to 1, so the roll never gets a bound below 1.
        int chance = Math.max(1, MemeConfig.INSTANCE.ambientChanceOneIn.get());
        if (m_217043_().m_188503_(chance) != 0) {
            return;
        }
        // The roll comes before the player search, so the search only runs on calls where the roll
        // returned 0.
        Player nearby = m_9236_().m_45930_(this, 16.0);
        if (nearby == null) {
            return;
        }
        // The cooldown is set only when a line was actually spoken; a failed speak leaves it at 0
        // so the next passing roll can try again.
        if (speak(QuoteChannel.AMBIENT)) {
            ambientCooldown = MemeConfig.INSTANCE.quoteCooldownTicks.get();
        }
    }

    /**
     * First contact: when a player comes within 8 blocks, the mob greets them,
     * at most once per ~90 seconds (the cooldown is per-mob).
     */
    protected void tryGreetNearbyPlayer() {
        // Greetings are also blocked by ambientCooldown, so any successful ambient or greeting
        // line holds off greetings for quoteCooldownTicks.
        if (greetCooldown > 0 || ambientCooldown > 0 || speechCooldown > 0
                || !MemeConfig.INSTANCE.quotesEnabled.get()) {
            return;
        }
        Player nearby = m_9236_().m_45930_(this, 8.0);
        if (nearby == null) {
            return;
        }
        // Set before speaking, so the mob waits 1800 ticks (20 × 90, i.e. 90 s at 20 ticks per
        // second) even when speak fails.
        greetCooldown = 20 * 90;
        if (speak(QuoteChannel.GREET)) {
            ambientCooldown = MemeConfig.INSTANCE.quoteCooldownTicks.get();
        }
    }

    /**
     * Speaks a pool line on {@code channel} to everyone within the configured
     * quote radius.
     */
    public boolean speak(QuoteChannel channel) {
        return speak(channel, MemeConfig.INSTANCE.quoteRadius.get());
    }

    /**
     * Any successful line on any channel resets speechCooldown to SPEECH_GAP_TICKS; a failure
     * leaves it unchanged. Callers may pass a fixed radius such as 24 instead of the configured
     * one.
     */
    public boolean speak(QuoteChannel channel, double radius) {
        if (MemeSpeech.speak(this, channel, radius)) {
            speechCooldown = SPEECH_GAP_TICKS;
            return true;
        }
        return false;
    }

    /** Speaks a ready-made line. Sets the same speech gap as pool lines. */
    public boolean speakRaw(Component message) {
        if (MemeSpeech.speakRaw(this, message)) {
            speechCooldown = SPEECH_GAP_TICKS;
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Hurt and death quotes
    // ------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Everything below depends on super's result; no quote, hook or attacker update happens
        // when the damage did not apply.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !m_9236_().f_46443_) {
            Entity attacker = source.m_7639_();
            if (attacker instanceof Player player) {
                this.lastAttacker = player;
            }
            // Gate the generic line by the per-mob cooldown so burst damage
            // (fire, multi-hit) stays readable; subclasses override
            // onMemeHurt to add their own reactions.
            if (speechCooldown <= 0) {
                // speak sets speechCooldown to 20, so repeated hits within 20 ticks produce at
                // most one hurt line.
                speak(QuoteChannel.HURT);
            }
            // The hook runs on every applied hit, even when the hurt line was skipped; attacker is
            // passed as the source returned it and may be null.
            onMemeHurt(source, amount, attacker);
        }
        return hurt;
    }

    /** Subclass hook for mob-specific damage reactions. */
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity attacker) {
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The death quote and the hook both run before super.m_6667_ is called.
        if (!m_9236_().f_46443_) {
            // The death quote fires regardless of cooldown.
            speak(QuoteChannel.DEATH);
            onMemeDeath(source);
        }
        super.m_6667_(source);
    }

    /** Subclass hook for on-death effects. */
    protected void onMemeDeath(DamageSource source) {
    }

    /** The player who last hurt us. */
    @Nullable
    public Player lastAttacker() {
        return lastAttacker;
    }

    // ------------------------------------------------------------------
    // Defaults: nothing despawns, leashable, no ambient sound
    // ------------------------------------------------------------------

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        return true;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12323_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12322_;
    }

    @Override
    protected float m_6121_() {
        return 0.8F;
    }

    /** The id string the quote pools key off. */
    public String memeId() {
        return memeType().id();
    }

    // ------------------------------------------------------------------
    // GeckoLib
    // ------------------------------------------------------------------

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /** Drives animation off the entity tick count. */
    @Override
    public double getTick(Object object) {
        return f_19797_;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No controllers by default; subclasses register their own.
    }

}
