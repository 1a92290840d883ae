/*
 * A mob that becomes enraged for a fixed span when a player comes close or when provoke is called,
 * and much of its behaviour branches on that synced flag. While enraged it targets a player and
 * fires a denture projectile from mid range through its own goal. Each melee hit it lands while
 * enraged starts a three-strike follow-up combo, which the server tick runs. Its movement speed
 * gets a multiplier that grows with missing health and is recomputed every 20 ticks.
 * serverMemeTick runs the rage countdown, combo, grumbling and speed refresh in that order, and
 * only rage and its remaining ticks are saved.
 */
package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 毛爹 Maodie — the frail elder. Fires dentures and flies into a rage at anyone
 * who comes within a few blocks; enraged hits start a three-hit follow-up combo.
 */
public class MaodieEntity extends AbstractMemeMob {

    /**
     * Synced entity data, so the flag that isEnraged reads is shared beyond the server; m_8097_
     * registers it with a false default.
     */
    private static final EntityDataAccessor<Boolean> DATA_RAGE =
            SynchedEntityData.m_135353_(MaodieEntity.class, EntityDataSerializers.f_135035_);
    /**
     * A fixed ID lets refreshFrailElder remove the previous bonus before adding a new one, so only
     * one such modifier exists at a time.
     */
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("7f2d5c11-3a44-4e8b-9d10-5c6b7a8f9e01");
    private static final String SPEED_MODIFIER_NAME = "veltatix.maodie.frail_elder";
    /**
     * 400 ticks of rage, counted down once per server tick while enraged.
     */
    private static final int RAGE_TICKS = 20 * 20;

    private int rageTicks;
    /**
     * Strikes left in the current combo; like comboTarget it is not saved, so a reload ends any
     * combo in progress.
     */
    private int comboLeft;
    private int grumbleCooldown;
    @Nullable
    private LivingEntity comboTarget;
    /** Ticks until the frail-elder speed bonus is recomputed. */
    private int speedRefresh;

    public MaodieEntity(EntityType<? extends MaodieEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 16.0)
                .m_22268_(Attributes.f_22279_, 0.26)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    public MemeType memeType() {
        return MemeType.MAODIE;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_RAGE, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new DentureShotGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.25, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean isEnraged() {
        return this.f_19804_.m_135370_(DATA_RAGE);
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        if (isEnraged()) {
            // A save loaded with Rage true and RageTicks 0 calms down on the first tick, since the
            // pre-decrement takes the count to -1.
            if (--rageTicks <= 0) setRage(false);
        } else if (this.f_19797_ % 10 == 0) {
            Player intruder = m_9236_().m_45930_(this, 5.0);
            if (intruder != null && !intruder.m_7500_() && !intruder.m_5833_()) {
                setRage(true);
            }
        }
        tickCombo();
        tickGrumble();
        refreshFrailElder();
    }

    /** Occasional grumbling near players when not raging. */
    private void tickGrumble() {
        // While the cooldown runs, neither the rage check nor the random roll is reached.
        if (grumbleCooldown > 0) {
            grumbleCooldown--;
            return;
        }
        if (isEnraged()) return;
        if (m_217043_().m_188503_(4) != 0) return; // one chance in four per tick
        Player near = m_9236_().m_45930_(this, 6.0);
        if (near != null && !near.m_5833_()) {
            // The cooldown of 20 * (8 + m_188503_(8)) ticks is set only when speak returns true,
            // so a failed speak lets the roll repeat on later ticks.
            if (speak(QuoteChannel.AMBIENT, 16.0)) grumbleCooldown = 20 * (8 + m_217043_().m_188503_(8));
        }
    }

    private void setRage(boolean rage) {
        this.f_19804_.m_135381_(DATA_RAGE, rage);
        if (rage) {
            // Every call with true restarts the full 400 ticks, including provoke on an already
            // enraged mob.
            rageTicks = RAGE_TICKS;
            speak(QuoteChannel.SPECIAL, 24.0);
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11789_, SoundSource.HOSTILE,
                    1.0F, 0.7F);
            // Targets whatever m_45930_ returns at range 12.0, which may be null.
            m_6710_(m_9236_().m_45930_(this, 12.0));
        } else {
            // Calming clears the target and zeroes comboLeft, so tickCombo stops striking at once.
            m_6710_(null);
            comboLeft = 0;
        }
    }

    public void provoke(Player player) {
        // The explicit target is set after setRage because setRage(true) has already picked a
        // nearby player or null; this call overrides that choice.
        setRage(true);
        m_6710_(player);
    }

    /** Frail elder: the more health is missing, the faster he moves. Refreshed every 20 ticks. */
    private void refreshFrailElder() {
        // speedRefresh starts at 0, so the first tick recomputes at once, and after that it
        // recomputes every 20th tick.
        if (--speedRefresh > 0) return;
        speedRefresh = 20;
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // Removing by ID first lets the bonus shrink or disappear after healing instead of piling
        // up.
        speed.m_22120_(SPEED_MODIFIER_ID);
        // Example: 8 of 16 health gives missing 0.5 and a bonus of min(0.5, 0.3) = 0.3. The 0.5
        // cap is reached once missing passes about 0.83, and at 0.05 missing or less no modifier
        // is added.
        float missing = 1.0F - m_21223_() / m_21233_();
        if (missing > 0.05F) {
            double bonus = Math.min(0.5, missing * 0.6);
            // MULTIPLY_TOTAL scales the final speed value, so a bonus of 0.3 makes him 30 percent
            // faster than his otherwise computed speed.
            speed.m_22118_(new AttributeModifier(SPEED_MODIFIER_ID, SPEED_MODIFIER_NAME, bonus,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Only a landed hit while enraged on a living target starts the combo, and a new hit
        // restarts it at three strikes on the new target.
        if (hit && isEnraged() && target instanceof LivingEntity living) {
            comboLeft = 3;
            comboTarget = living;
            m_9236_().m_5594_(null, m_20183_(), ModSounds.MAODIE_ATTACK.get(), SoundSource.HOSTILE,
                    1.1F, 1.0F);
        }
        return hit;
    }

    private void tickCombo() {
        if (comboLeft <= 0 || comboTarget == null) return;
        // The combo is dropped when the target fails m_6084_ or its m_20280_ value exceeds 9.0;
        // these checks run every tick.
        if (!comboTarget.m_6084_() || m_20280_(comboTarget) > 9.0) {
            comboLeft = 0;
            comboTarget = null;
            return;
        }
        // Strikes land only when f_19797_ is a multiple of 5, so the three strikes finish within
        // about 15 ticks.
        if (this.f_19797_ % 5 != 0) return;
        comboLeft--;
        m_6674_(InteractionHand.MAIN_HAND);
        // Each strike deals a fixed 1.5 through the source from m_269333_(this), whatever the
        // attack damage attribute is.
        comboTarget.m_6469_(m_269291_().m_269333_(this), 1.5F);
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE,
                0.6F, 1.8F);
        // Clearing the target after the third strike means the next combo needs a fresh landed
        // hit.
        if (comboLeft == 0) comboTarget = null;
    }

    /**
     * Fires a 假牙 at the living target from mid-range while enraged, after a short
     * wind-up.
     */
    private static class DentureShotGoal extends Goal {

        private final MaodieEntity maodie;
        /**
         * Counts down only while m_8036_ is polled, and m_8041_ sets it to 120 each time the goal
         * stops, which spaces out the shots.
         */
        private int cooldown;
        private int windup;

        DentureShotGoal(MaodieEntity maodie) {
            this.maodie = maodie;
            // With MOVE and LOOK claimed, the selector keeps other goals that need movement or
            // look control from running at the same time.
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            LivingEntity target = maodie.m_5448_();
            if (target == null || !target.m_6084_() || !maodie.isEnraged()) return false;
            double distance = maodie.m_20280_(target);
            // Needs an alive target, rage, line of sight per m_142582_, and an m_20280_ value
            // strictly between 9.0 and 196.0, which leaves close range to the melee goal.
            return distance > 9.0 && distance < 196.0 && maodie.m_142582_(target);
        }

        @Override
        public void m_8056_() {
            windup = 14; // ~0.7 s wind-up
            maodie.m_21573_().m_26573_();
            maodie.speak(QuoteChannel.ATTACK, 20.0);
        }

        @Override
        public boolean m_8045_() {
            // After the tick that fires, windup is 0 and this returns false, so each activation
            // fires at most one shot and then stops into the cooldown.
            return windup > 0 && maodie.m_5448_() != null;
        }

        @Override
        public void m_8041_() {
            cooldown = 120;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = maodie.m_5448_();
            if (target == null) return;
            maodie.m_21563_().m_24960_(target, 30.0F, 30.0F);
            // The look call runs every tick of the wind-up, and the shot comes on the 14th tick,
            // when the pre-decrement reaches 0.
            if (--windup > 0) return;
            if (!(maodie.m_9236_() instanceof ServerLevel level)) return;
            MemeProjectileEntity projectile = MemeProjectileEntity.shoot(level, maodie,
                    new ItemStack(ModItems.JIA_YA.get()), 1.1F, 4.0F);
            // The chained setters tune damage and knockback before the projectile is passed to
            // m_7967_.
            projectile.setDamage(2.0F).setKnockback(0.15F);
            level.m_7967_(projectile);
            level.m_5594_(null, maodie.m_20183_(), SoundEvents.f_12098_, SoundSource.HOSTILE,
                    1.0F, 1.4F);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Rage", isEnraged());
        tag.m_128405_("RageTicks", rageTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Sets the synced flag directly rather than through setRage, so loading plays no sound or
        // quote, changes no target and keeps the saved countdown.
        this.f_19804_.m_135381_(DATA_RAGE, tag.m_128471_("Rage"));
        rageTicks = tag.m_128451_("RageTicks");
    }
}
