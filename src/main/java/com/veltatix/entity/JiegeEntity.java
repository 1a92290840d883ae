/*
 * Drives one mob's behaviour with three kinds of state: a standoff partner, a rage countdown, and
 * a care goal that keeps its own fields. A standoff starts when beginStandoff is called and holds
 * through StandoffHoldGoal at goal priority 1, ahead of caring and melee. Damage taken while the
 * standoff is live goes through onMemeHurt into beginRampage on both sides. The server tick then
 * uses tickRampage to keep a living Awei targeted until the counter runs out. The care goal and
 * the health report run on their own, both using the shared speak and quote helpers.
 */
package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.quote.QuoteManager;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Jiege — holds standoffs with Awei and rampages when hurt during one, tends to nearby
 * players at low health and hands out health reports.
 */
public class JiegeEntity extends AbstractMemeMob {

    /** The Awei this Jiege is currently in a standoff with. */
    @Nullable
    private AweiEntity partner;
    /** Ticks left of berserker rage; 0 means calm. While raging, he comes for Awei. */
    private int rampageTicks;

    public JiegeEntity(EntityType<? extends JiegeEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.33)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    public MemeType memeType() {
        return MemeType.JIEGE;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new StandoffHoldGoal());
        this.f_21345_.m_25352_(2, new CareGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.2, true));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.15));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    public void beginStandoff(AweiEntity awei) {
        // Stopping navigation and clearing the target here keeps the mob from walking or swinging
        // on the tick the standoff begins, before the hold goal takes over.
        this.partner = awei;
        this.m_21573_().m_26573_();
        this.m_6710_(null);
    }

    /** Ends the standoff without changing the target. */
    public void endStandoff() {
        this.partner = null;
    }

    public boolean isInStandoff() {
        // A dead partner ends the standoff even though the field is still set, so no other code
        // has to clear it when Awei dies.
        return this.partner != null && this.partner.m_6084_();
    }

    public boolean isHostile() {
        return this.rampageTicks > 0;
    }

    /**
     * Starts the rage (if not already raging), targets the given Awei if alive, and sets
     * calm Jieges within 16 blocks raging too.
     */
    public void beginRampage(@Nullable AweiEntity target) {
        // An ongoing rage keeps its remaining time; a repeat call only retargets and does not
        // extend it.
        if (this.rampageTicks <= 0) this.rampageTicks = AweiEntity.RAMPAGE_TICKS; // 30 seconds of berserking
        if (target != null && target.m_6084_()) this.m_6710_(target);
        // The rampage spreads to calm Jieges nearby.
        if (this.m_9236_() instanceof ServerLevel level) {
            for (JiegeEntity ally : level.m_45976_(JiegeEntity.class, this.m_20191_().m_82400_(16.0))) {
                // Allies get only the counter, not a target. Their own tickRampage then picks the
                // nearest Awei, and raging allies are skipped, so the spread never repeats.
                if (ally != this && !ally.isHostile()) ally.rampageTicks = AweiEntity.RAMPAGE_TICKS;
            }
        }
    }

    /** While raging, targets the nearest living Awei within 40 blocks; calms down if there is none. */
    private void tickRampage() {
        // The decrement runs only while raging. When the counter goes from 1 to 0, the target is
        // cleared once and the tick returns; after that, a calm mob skips all of this.
        if (this.rampageTicks > 0 && --this.rampageTicks == 0) {
            this.m_6710_(null);
            return;
        }
        if (!this.isHostile()) return;
        // A living target, such as one set by HurtByTargetGoal, is kept, so the search runs only
        // when there is no target or the target is dead.
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) return;
        AweiEntity foe = null;
        double best = Double.MAX_VALUE;
        for (AweiEntity a : this.m_9236_().m_45976_(AweiEntity.class,
                this.m_20191_().m_82400_(40.0))) {
            if (!a.m_6084_()) continue;
            // Squared distances are enough for comparing which Awei is closest and avoid a square
            // root.
            double d = this.m_20280_(a);
            if (d < best) {
                best = d;
                foe = a;
            }
        }
        if (foe != null) this.m_6710_(foe);
        else this.rampageTicks = 0;
    }

    /**
     * Getting hurt during a standoff turns it into a fight: both sides start raging at each
     * other and the standoff ends. Outside a standoff nothing happens.
     */
    @Override
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity attacker) {
        if (!this.isInStandoff()) return;
        // The partner is read before endStandoff clears it, so both rampage calls still see the
        // opponent.
        AweiEntity opponent = this.partner;
        this.beginRampage(opponent);
        if (opponent != null) opponent.beginRampage(this);
        this.endStandoff();
    }

    /** Hold the standoff: stand still, eyes locked on Awei. */
    private class StandoffHoldGoal extends Goal {
        StandoffHoldGoal() {
            // Claiming MOVE, LOOK and TARGET blocks lower-priority goals that use them, including
            // melee and strolling, for as long as the standoff holds.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            // Once raging, this goal stops, so the rampage's target and movement take over from
            // the hold.
            return JiegeEntity.this.isInStandoff() && !JiegeEntity.this.isHostile();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8056_() {
            JiegeEntity.this.m_21573_().m_26573_();
            JiegeEntity.this.m_6710_(null); // no target during the standoff
        }

        @Override
        public void m_8037_() {
            JiegeEntity.this.m_21573_().m_26573_();
            if (JiegeEntity.this.partner != null) {
                JiegeEntity.this.m_21563_().m_24960_(JiegeEntity.this.partner, 30.0f, 30.0f);
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Rage is ticked only on the server, where targets are chosen.
        if (this.m_9236_().f_46443_) return;
        this.tickRampage();
    }

    // ════════════════════════════════════════════════════════════════════════════════════════
    //  Health report
    // ════════════════════════════════════════════════════════════════════════════════════════

    /** @return a formatted health report for the given player. */
    public Component healthReport(Player player) {
        this.speak(QuoteChannel.SPECIAL, 24.0);
        this.m_21563_().m_24960_(player, 30.0f, 30.0f);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_12216_.m_203334_(),
                    SoundSource.NEUTRAL, 0.7f, 1.6f);
        }
        String verdict = QuoteManager.get().pick(MemeType.JIEGE, QuoteChannel.TRADE, m_217043_());
        // The arguments are the name, health and max health to one decimal place (for example 7.5
        // of 20.0 gives "7.5" and "20.0"), then armour and experience level. A null quote becomes
        // an empty component so the argument count stays fixed.
        return Component.m_237110_("message.veltatix.jiege.report",
                player.m_7755_(),
                String.format("%.1f", player.m_21223_()),
                String.format("%.1f", player.m_21233_()),
                player.m_21230_(),
                player.f_36078_,
                verdict != null ? Component.m_237113_(verdict) : Component.m_237119_());
    }

    // ════════════════════════════════════════════════════════════════════════════════════════
    //  Care: walk up to a nearby player below half health and apply effects.
    // ════════════════════════════════════════════════════════════════════════════════════════

    private static class CareGoal extends Goal {
        private final JiegeEntity jiege;
        @Nullable private Player patient;
        private int cooldown;
        private int caring;

        CareGoal(JiegeEntity jiege) {
            this.jiege = jiege;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown counts down once per canUse poll, not once per game tick, and it is set
            // to 400 each time the goal stops.
            if (this.cooldown > 0) {
                this.cooldown--;
                return false;
            }
            this.patient = this.jiege.m_9236_().m_45930_(this.jiege, 16.0);
            // Only the nearest player within 16 blocks is checked. With max health 20, health 9.5
            // starts care but 10 does not.
            return this.patient != null && this.patient.m_21223_() < this.patient.m_21233_() * 0.5f;
        }

        @Override
        public boolean m_8045_() {
            // Care continues until the patient is dead, fully healed, more than 16 blocks away
            // (checked on squared distance), or 100 ticks have been spent beside it.
            return this.patient != null && this.patient.m_6084_() && this.caring < 100
                    && this.patient.m_21223_() < this.patient.m_21233_() && this.jiege.m_20280_(this.patient) < 16.0 * 16.0;
        }

        @Override
        public void m_8056_() {
            this.caring = 0;
            this.jiege.speak(QuoteChannel.TALK, 16.0);
        }

        @Override
        public void m_8041_() {
            this.patient = null;
            this.cooldown = 400;
            this.jiege.m_21573_().m_26573_();
            // The item was handed over only if caring reached 30, so the hand is emptied only in
            // that case.
            if (this.caring >= 30) this.jiege.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_); // the bread he handed over
        }

        @Override
        public void m_8037_() {
            if (this.patient == null) return;
            this.jiege.m_21563_().m_24960_(this.patient, 20.0f, 20.0f);
            // The value 6.25 is 2.5 squared, so the mob walks toward the patient until it is
            // within 2.5 blocks.
            if (this.jiege.m_20280_(this.patient) > 6.25) {
                this.jiege.m_21573_().m_5624_(this.patient, 1.25);
                return;
            }
            this.jiege.m_21573_().m_26573_();
            this.caring++; // only the ticks spent beside the patient

            // The equality check makes the effects, item, sound and message happen once per run of
            // the goal, after 30 ticks spent beside the patient.
            if (this.caring == 30) {
                this.patient.m_147207_(new MobEffectInstance(MobEffects.f_19605_, 100, 0), this.jiege);
                this.patient.m_147207_(new MobEffectInstance(MobEffects.f_19618_, 60, 0), this.jiege);
                this.jiege.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_));
                this.jiege.m_6674_(InteractionHand.MAIN_HAND);
                this.jiege.m_9236_().m_5594_(null, this.jiege.m_20183_(), SoundEvents.f_12019_,
                        SoundSource.NEUTRAL, 0.8f, 1.0f);
                this.jiege.speak(QuoteChannel.TRADE, 16.0);
                this.patient.m_213846_(Component.m_237115_("message.veltatix.jiege.care"));
            }
        }
    }
}
