/*
 * Defines a wandering meme mob with two abilities that outside code can call: a shared effect roll
 * over the server's player list, and a weighted item draw that returns a stack for the caller to
 * hand out. While alive, its server tick emits a particle burst every few ticks, and its death
 * plays a sound and broadcasts a message. A one-shot announcement flag is exposed through
 * markAnnounced and kept in the save data, so the first-time check survives reloads.
 * nearestCustomer gives callers the player within 6 blocks.
 */
package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.quote.QuoteManager;
import com.veltatix.speech.MemeSpeech;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Meme mob that sparkles, applies a server-wide VERSION UPDATE effect and hands out GACHA rewards.
 *  Goals: float, wander, look at player. */
public class BvvdEntity extends AbstractMemeMob {
    /**
     * One-shot flag behind markAnnounced; it is written to and read from the saved tag under
     * "Announced".
     */
    private boolean announced;
    /**
     * Tick countdown between particle bursts; it is not saved, so it starts at 0 after loading and
     * the first server tick sparkles at once.
     */
    private int sparkleCooldown;

    public BvvdEntity(EntityType<? extends BvvdEntity> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base mob attribute builder and overrides five attributes with this mob's
        // values.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22284_, 10.0).m_22268_(Attributes.f_22285_, 4.0).m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override public MemeType memeType() { return MemeType.BVVD; }
    @Override public boolean m_5825_() { return true; }

    @Override
    protected void m_8099_() {
        // Lower numbers win in the goal selector, so the float goal at 0 outranks wandering and
        // looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.85D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    /**
     * Returns true only on the first call for this entity and false afterwards, including after a
     * save and reload, because the flag is persisted.
     */
    public boolean markAnnounced() {
        if (announced) return false;
        announced = true;
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The super call must come first so the base class's data is written alongside this key;
        // reading mirrors it with the same key.
        tag.m_128379_("Announced", announced);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        announced = tag.m_128471_("Announced");
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        // The decrement sits after the server check, so the countdown only advances on the server;
        // from 0 it hits -1 on the first tick, then resets to 8 and fires again 8 ticks later.
        if (m_9236_() instanceof ServerLevel level && --sparkleCooldown <= 0) {
            sparkleCooldown = 8;
            level.m_8767_(ParticleTypes.f_123809_, m_20185_(), m_20186_() + 1.2D, m_20189_(), 6, 0.4D, 0.6D, 0.4D, 0.02D);
        }
    }

    // --- Special: VERSION UPDATE — applies one random effect, good or bad, to all online players.

    public void versionUpdate(ServerLevel level) {
        // The roll is drawn once before the loop, so every player gets the same effect; values 0–4
        // pick the first five effects and any other value takes the default branch.
        int roll = m_217043_().m_188503_(6);
        for (net.minecraft.server.level.ServerPlayer sp : level.m_7654_().m_6846_().m_11314_()) {
            switch (roll) {
                // 20 * 60 * 30 = 36000 ticks, which is 30 minutes at 20 ticks per second, at
                // amplifier 0.
                case 0 -> sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19596_, 20 * 60 * 30, 0));
                case 1 -> sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19598_, 20 * 60 * 30, 0));
                case 2 -> sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19600_, 20 * 60 * 30, 0));
                case 3 -> sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19613_, 20 * 60 * 30, 0));
                case 4 -> sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19599_, 20 * 60 * 30, 0));
                default -> sp.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19612_, 20 * 60 * 30, 0));
            }
        }
        // The quote can be null; in that case announce receives a null second line instead of a
        // text component.
        String line = QuoteManager.get().pick(MemeType.BVVD, QuoteChannel.SPECIAL, m_217043_());
        MemeSpeech.announce(level,
                Component.m_237115_("message.veltatix.bvvd.version_update"),
                line != null ? Component.m_237113_(line) : null,
                SoundEvents.f_11736_);
        // This second sound plays at the mob's own position, separate from the one passed to
        // announce.
        level.m_5594_(null, m_20183_(), SoundEvents.f_11739_, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    // --- Special: GACHA — rolls a weighted reward and returns it.

    public net.minecraft.world.item.ItemStack gacha(Player player) {
        // The cut-offs below split a 0–99 roll into 40% for 4 of the first item, 25% for 2 of the
        // second, 20% and 12% for single items, and 3% (rolls 97–99) for the mod item.
        int roll = m_217043_().m_188503_(100);
        net.minecraft.world.item.ItemStack reward;
        if (roll < 40) {
            reward = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42413_, 4);
        } else if (roll < 65) {
            reward = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42416_, 2);
        } else if (roll < 85) {
            reward = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42417_, 1);
        } else if (roll < 97) {
            reward = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42415_, 1);
        } else {
            reward = new net.minecraft.world.item.ItemStack(com.veltatix.registry.ModItems.LANQIU.get(), 1);
        }
        // The reward is returned no matter which side calls; only the sound depends on being in a
        // server level.
        if (m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.8F, 1.4F);
        }
        // Speaks on the trade channel with a 24.0 radius argument, whatever the roll.
        speak(QuoteChannel.TRADE, 24.0D);
        return reward;
    }

    @Override
    protected void onMemeDeath(DamageSource source) {
        // Both the sound and the broadcast happen only in a server level; on any other level,
        // death has no effect here.
        if (m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, m_20183_(), SoundEvents.f_11738_, SoundSource.NEUTRAL, 1.0F, 0.8F);
            MemeSpeech.broadcast(level, Component.m_237115_("message.veltatix.bvvd.offline"));
        }
    }

    /** Nearest player within 6 blocks, if any. */
    public @Nullable Player nearestCustomer() {
        // Returns null when no player is within 6 blocks, so callers must check for null.
        return m_9236_().m_45930_(this, 6.0D);
    }
}
