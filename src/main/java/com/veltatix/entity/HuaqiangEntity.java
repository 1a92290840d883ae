/*
 * Drives a mob that pairs up with the nearest free HaogeEntity, walks up to it and plays out a
 * timed three-phase standoff, then turns both sides hostile. The inner standoff goal and the outer
 * server tick share partner, the script clock fields, standoffCooldown and rampageTicks. The goal
 * runs only while rampageTicks is zero and no cooldown is pending. When the script reaches
 * MelonShowdown.FALLOUT_TICK, or the mob is hurt mid-script, rampage starts and the
 * higher-numbered melee goal takes over. When rampage ends, the target is dropped and a cooldown
 * delays the next search.
 */
package com.veltatix.entity;

import com.veltatix.VeltaTix;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class HuaqiangEntity extends AbstractMemeMob {

    /**
     * Radius for finding a partner and the leash while approaching; nearestOpponent searches twice
     * this, 40 blocks.
     */
    private static final double SEARCH_RANGE = 20;
    /**
     * Leash once the script has started; compared squared, so drifting past 13 blocks (169
     * squared) stops the standoff.
     */
    private static final double KEEP_TOGETHER = 13;
    /**
     * Distance at which approach ends and the script begins; 4 blocks is 16 squared.
     */
    private static final double FACE_TO_FACE = 4;
    /**
     * Ticks between path recalculations while approaching.
     */
    private static final int REPATH_INTERVAL = 10;

    /** 暴怒持续时长，约 45 秒；期间死磕郝哥，附近同类一并暴走 */
    public static final int RAMPAGE_TICKS = 900;
    /**
     * Radius in which other idle HuaqiangEntity mobs are pulled into a rampage.
     */
    private static final double GANG_RANGE = 24;
    /**
     * Cap on blocks broken per smashStall call; every loop level checks it so the scan stops at
     * the fifth hit.
     */
    private static final int MAX_SMASHED = 5;

    @Nullable
    private HaogeEntity partner;
    /** 吃瓜剧本起点的 gameTime，-1 表示剧本未启动 */
    private long scriptStartTime = -1L;
    /**
     * Last elapsed tick whose script beats were fired; -1 means none, 0 right after the script
     * starts.
     */
    private int scriptFired = -1;
    /** 暴怒剩余 tick；>0 即敌对状态 */
    private int rampageTicks;
    /** 剧终后冷却，冷却期内暂不找郝哥 */
    private int standoffCooldown = 100;

    public HuaqiangEntity(EntityType<? extends HuaqiangEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the shared Mob builder and overrides five base attributes for this mob.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 26.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    public MemeType memeType() {
        return MemeType.HUAQIANG;
    }

    /**
     * The standoff goal at priority 1 outranks melee at 3 and holds MOVE, LOOK and TARGET, so
     * melee can only run once the standoff goal yields.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new MelonStandoffGoal());
        f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.15, true));
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.9));
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 10.0F));
        f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();

        // Every 40 ticks an empty main hand is refilled with XIGUA_DAO, so a lost weapon comes
        // back within two seconds.
        if (f_19797_ % 40 == 0 && m_21120_(InteractionHand.MAIN_HAND).m_41619_()) {
            m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.XIGUA_DAO.get()));
        }

        if (standoffCooldown > 0) {
            standoffCooldown--;
        }

        // Runs after the cooldown decrement, so a cooldown set inside tickRampage starts counting
        // on the next tick.
        tickRampage();

        // While hostile, a SPECIAL-channel line is spoken every 90 ticks.
        if (isHostile() && f_19797_ % 90 == 0) {
            speak(QuoteChannel.SPECIAL, 24);
        }
    }

    private void tickRampage() {
        // The pre-decrement means the tick that reaches exactly 0 ends the rampage: from 900, the
        // 900th tick clears the target and sets a 400-tick cooldown.
        if (rampageTicks > 0 && --rampageTicks == 0) {
            // 暴怒时长耗尽：放下目标，进冷却期
            m_6710_(null);
            standoffCooldown = 400;
            return;
        }
        if (!isHostile()) {
            return;
        }
        // 暴怒中：郝哥没了就找下一个，没目标了才收手
        if (m_5448_() == null || !m_5448_().m_6084_()) {
            HaogeEntity next = nearestOpponent();
            if (next != null) {
                m_6710_(next);
            } else {
                rampageTicks = 0;
            }
        }
    }

    public boolean isHostile() {
        return rampageTicks > 0;
    }

    @Nullable
    private HaogeEntity nearestOpponent() {
        HaogeEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (HaogeEntity candidate : m_9236_().m_45976_(HaogeEntity.class,
                m_20191_().m_82400_(SEARCH_RANGE * 2))) {
            if (!candidate.m_6084_()) {
                continue;
            }
            double dist = m_20280_(candidate);
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * 点燃暴怒：自己 + 附近同类一并敌对，死磕给定的郝哥。
     * 由剧本最后一幕瓜皮跌落、或吃瓜中被攻击时触发。
     */
    public void beginRampage(@Nullable HaogeEntity opponent) {
        // An ongoing rampage is not extended; only a calm mob gets the full RAMPAGE_TICKS.
        if (rampageTicks <= 0) {
            rampageTicks = RAMPAGE_TICKS;
        }
        if (opponent != null && opponent.m_6084_()) {
            m_6710_(opponent);
        }
        // Allies within 24 blocks get the full duration but no target; their own tickRampage then
        // picks the nearest opponent on a later tick.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            for (HuaqiangEntity ally : serverLevel.m_45976_(HuaqiangEntity.class,
                    m_20191_().m_82400_(GANG_RANGE))) {
                if (ally != this && !ally.isHostile()) {
                    ally.rampageTicks = RAMPAGE_TICKS;
                }
            }
        }
    }

    /**
     * scriptStartTime is non-negative only after the mob reached its partner, so hits during the
     * approach or outside a standoff do nothing here.
     */
    @Override
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity attacker) {
        // 吃瓜吃到一半被打：彻底翻脸
        if (scriptStartTime >= 0) {
            HaogeEntity foe = partner;
            // 无论有没有现成对手都要暴走
            beginRampage(foe);
            if (foe != null) {
                foe.beginRampage(this);
            }
        }
    }

    // ---- 音效 ----

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.HUAQIANG_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.HUAQIANG_DEATH.get();
    }

    /** 暴怒时拆摊：砸掉周围最多 MAX_SMASHED 块瓜摊方块 */
    private void smashStall() {
        // Scans an 11 by 4 by 11 box around the mob (dx and dz from -5 to 5, dy from -1 to 2),
        // destroying matching blocks with drops until five are gone.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        int smashed = 0;
        BlockPos origin = m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -5; dx <= 5 && smashed < MAX_SMASHED; dx++) {
            for (int dz = -5; dz <= 5 && smashed < MAX_SMASHED; dz++) {
                for (int dy = -1; dy <= 2 && smashed < MAX_SMASHED; dy++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockState state = serverLevel.m_8055_(cursor);
                    if (state.m_60713_(Blocks.f_50186_)
                            || state.m_60713_(Blocks.f_50133_)
                            || state.m_60713_(Blocks.f_50143_)) {
                        serverLevel.m_46953_(cursor.m_7949_(), true, this);
                        smashed++;
                    }
                }
            }
        }
        // The sound plays once per call, and only if at least one block broke.
        if (smashed > 0) {
            serverLevel.m_5594_(null, m_20183_(),
                    SoundEvents.f_11983_,
                    SoundSource.HOSTILE, 1.0F, 0.8F);
        }
    }

    /**
     * Chooses the closest living HaogeEntity within 20 blocks that is neither in a standoff nor
     * hostile, so two HuaqiangEntity mobs don't claim a busy partner.
     */
    @Nullable
    private HaogeEntity findPartner() {
        HaogeEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (HaogeEntity candidate : m_9236_().m_45976_(HaogeEntity.class,
                m_20191_().m_82400_(SEARCH_RANGE))) {
            if (!candidate.m_6084_() || candidate.isInStandoff() || candidate.isHostile()) {
                continue;
            }
            double dist = m_20280_(candidate);
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Null whenever no standoff is active, since stopping the goal clears it.
     */
    @Nullable
    public HaogeEntity partner() {
        return partner;
    }

    /**
     * 吃瓜隐喻三幕（剧本节拍见 {@link MelonShowdown}）。
     * phase: 0 接近中 · 1 看戏中（两人僵持吃瓜）· 2 瓜皮跌落 · 3 收尾。
     * 死磕交给近战 goal（MeleeAttackGoal），敌对时本 goal 让位。
     */
    private class MelonStandoffGoal extends Goal {

        /**
         * 0 approaching, 1 running the script, 2 fallout (one tick), 3 done; at 3 the continue
         * check returns false.
         */
        private int phase;
        /**
         * Starts at 0, so the first approach tick decrements it to -1 and paths at once.
         */
        private int repathIn;

        MelonStandoffGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            // A still-living partner is kept; otherwise a new one is searched for each time this
            // check runs.
            if (isHostile() || standoffCooldown > 0) {
                return false;
            }
            if (partner == null || !partner.m_6084_()) {
                partner = findPartner();
            }
            return partner != null;
        }

        @Override
        public boolean m_8045_() {
            // 敌对状态下必须立刻让位，把控制权交给原版近战 goal
            if (isHostile() || phase >= 3) {
                return false;
            }
            HaogeEntity haoge = partner;
            if (haoge == null || !haoge.m_6084_()) {
                return false;
            }
            // Phase 0 allows 20 blocks (400 squared); later phases only 13, so the pair must stay
            // close once the script runs.
            double limit = phase == 0 ? SEARCH_RANGE : KEEP_TOGETHER;
            return m_20280_(haoge) <= limit * limit;
        }

        @Override
        public void m_8056_() {
            // Resets the script clock so a restarted goal never resumes an old script.
            phase = 0;
            // 切掉索敌残留（可能瞄着郝哥），免得互打
            m_6710_(null);
            scriptStartTime = -1L;
            scriptFired = -1;
            HaogeEntity haoge = partner;
            if (haoge != null) {
                // Puts the partner into its standoff state, which hides it from other findPartner
                // searches.
                haoge.beginStandoff(HuaqiangEntity.this);
            }
            VeltaTix.LOGGER.debug("[showdown] {} starts a standoff, partner={}",
                    m_19879_(), haoge == null ? "none" : haoge.m_19879_());
        }

        @Override
        public void m_8037_() {
            HaogeEntity haoge = partner;
            if (haoge == null) {
                return;
            }
            // Keeps facing the partner in every phase.
            m_21563_().m_24960_(haoge, 30.0F, 30.0F);

            switch (phase) {
                case 0 -> tickApproach(haoge);
                case 1 -> tickScript(haoge);
                // Runs in a single tick: break blocks, ignite both sides, release the partner,
                // then move to phase 3 so the goal stops.
                case 2 -> {
                    smashStall();
                    beginRampage(haoge);
                    haoge.beginRampage(HuaqiangEntity.this);
                    // 翻脸了，剧没了：吃瓜状态直接结束，下一秒就能打起来
                    haoge.endStandoff();
                    VeltaTix.LOGGER.debug("[showdown] FALLOUT after {} ticks of script, huaqiang={} haoge={}",
                            scriptFired, m_19879_(), haoge.m_19879_());
                    phase = 3;
                }
                default -> phase = 3;
            }
        }

        /**
         * At 4 blocks or closer, navigation stops, the game time is recorded and
         * MelonShowdown.fire(-1, 0) runs the tick-0 beat once before phase 1.
         */
        private void tickApproach(HaogeEntity haoge) {
            if (m_20280_(haoge) <= FACE_TO_FACE * FACE_TO_FACE) {
                m_21573_().m_26573_();
                scriptStartTime = m_9236_().m_46467_();
                scriptFired = 0;
                MelonShowdown.fire(-1, 0, HuaqiangEntity.this, haoge);
                phase = 1;
                VeltaTix.LOGGER.debug("[showdown] {} reaches partner, script starts at gameTime={}",
                        m_19879_(), scriptStartTime);
                return;
            }
            // Repaths every 10 ticks, or sooner when the current path is done.
            if (--repathIn <= 0 || m_21573_().m_26571_()) {
                repathIn = REPATH_INTERVAL;
                m_21573_().m_5624_(haoge, 1.15);
            }
        }

        private void tickScript(HaogeEntity haoge) {
            m_21573_().m_26573_();
            // Elapsed ticks come from world game time rather than a counter, so they keep counting
            // even if this method is not called every tick.
            int elapsed = (int) (m_9236_().m_46467_() - scriptStartTime);
            // 补发上次触发之后到现在的剧本节拍
            if (elapsed > scriptFired) {
                // The previous and current elapsed values are passed as a range: with scriptFired
                // 5 and elapsed 7, fire(5, 7) runs and scriptFired becomes 7.
                MelonShowdown.fire(scriptFired, elapsed, HuaqiangEntity.this, haoge);
                scriptFired = elapsed;
            }
            // Phase 2 is handled on the next call of m_8037_, not in this one.
            if (elapsed >= MelonShowdown.FALLOUT_TICK) {
                phase = 2;
            }
        }

        @Override
        public void m_8041_() {
            VeltaTix.LOGGER.debug("[showdown] {} standoff stopped at phase={} fired={} dist={} hostile={}",
                    m_19879_(), phase, scriptFired,
                    partner == null ? -1 : Math.sqrt(m_20280_(partner)), isHostile());
            scriptStartTime = -1L;
            scriptFired = -1;
            standoffCooldown = 800;
            if (partner != null) {
                partner.endStandoff();
                partner = null;
            }
        }
    }
}
