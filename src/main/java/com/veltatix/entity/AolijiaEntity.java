/*
 * A mob that keeps moving. Her one movement goal sends her toward guideTarget again and again, and
 * the server tick gives her a small push whenever she stands still with no path. The same tick
 * counts down selfTalkIn and speaks a TALK quote only when m_5448_() is null. On death she may
 * play a sound whose volume scales with the configured radius, then announces a DEATH quote with a
 * fixed fallback line.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.quote.QuoteManager;
import com.veltatix.registry.ModSounds;
import com.veltatix.speech.MemeSpeech;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 奥利给 — never stops walking.
 * <p>
 * Heads for village bells or random points nearby, talks to herself now
 * and then, and on death announces a last line and, when configured,
 * plays her death song.
 */
public class AolijiaEntity extends AbstractMemeMob {

    public AolijiaEntity(EntityType<? extends AolijiaEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22279_, 0.29D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22284_, 2.0D);
    }

    @Override
    public MemeType memeType() {
        return MemeType.AOLIJIA;
    }

    // a single goal owns all of her movement
    @Override
    protected void m_8099_() {
        // Priorities order the goals, with FloatGoal at 0 ahead of NeverStopGoal at 1.
        // LookAtPlayerGoal at 3 can still run beside NeverStopGoal, because NeverStopGoal claims
        // only the MOVE flag.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new NeverStopGoal(this));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    protected void serverMemeTick() {
        // The self-talk countdown runs before the ServerLevel check, so it advances on every call,
        // including the ones that return early below.
        tickSelfTalk();
        super.serverMemeTick();
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // standing still with nowhere to go: nudge her forward
        if (this.m_21573_().m_26571_() && this.m_20184_().m_165925_() < 1.0E-4) {
            Vec3 look = this.m_20154_();
            // The push takes only the x and z parts of the facing vector scaled by 0.12, so
            // looking up or down never lifts her.
            this.m_5997_(look.f_82479_ * 0.12, 0.0, look.f_82481_ * 0.12);
            // mark for a velocity sync so clients see the push
            this.f_19864_ = true;
        }
    }

    /**
     * Ticks left until the next self-talk attempt. It starts at 200, so the first quote comes no
     * sooner than 200 ticks after creation.
     */
    private int selfTalkIn = 200;

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.AOLIJIA_HURT.get();
    }

    private void tickSelfTalk() {
        if (selfTalkIn > 0) {
            selfTalkIn--;
            return;
        }
        // The timer is reset to 300..699 before the target check. While she has a target the quote
        // is dropped rather than delayed, and the next attempt waits a full new interval.
        selfTalkIn = 300 + this.m_217043_().m_188503_(400);
        if (this.m_5448_() != null) {
            return;
        }
        // idle quote, only while not fighting
        speak(QuoteChannel.TALK);
    }

    @Override
    protected void onMemeDeath(DamageSource source) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (MemeConfig.INSTANCE.aolijiaDeathSong.get()) {
            double radius = MemeConfig.INSTANCE.aolijiaDeathSongRadius.get();
            // Volume is the radius divided by 16, clamped to 0.5..4.0. A radius of 48 gives 3.0, 4
            // gives 0.5 and 100 gives 4.0.
            float volume = (float) Mth.m_14008_(radius / 16.0, 0.5, 4.0);
            serverLevel.m_5594_(null, this.m_20183_(), ModSounds.AOLIJIA_DEATH.get(),
                    SoundSource.NEUTRAL, volume, 1.0F);
        }
        // announce a death quote, falling back to a fixed line
        String line = QuoteManager.get().pick(MemeType.AOLIJIA, QuoteChannel.DEATH, this.m_217043_());
        MemeSpeech.announceLine(serverLevel, MemeType.AOLIJIA,
                line != null ? line : "不要停下来啊……", null, null);
    }

    private static class NeverStopGoal extends Goal {
        private final AolijiaEntity olga;
        private int repathIn;

        NeverStopGoal(AolijiaEntity olga) {
            this.olga = olga;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return true;
        }

        @Override
        public boolean m_8045_() {
            return true;
        }

        @Override
        public void m_8037_() {
            // repathIn starts at 0, so the first tick picks a target at once. After that the
            // counter keeps falling while a path runs, and a new target is chosen when it reaches
            // zero or the path reports done.
            if (--repathIn > 0 && !olga.m_21573_().m_26571_()) {
                return;
            }
            repathIn = 120;
            // a new destination every 120 ticks, or as soon as the path ends
            BlockPos target = olga.guideTarget();
            // The 0.5 offsets aim at the block centre, and the target's y is used unchanged.
            olga.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 1.0);
        }
    }

    /** Nearest village bell if it is more than 16 blocks away, otherwise a random point 16 to 31 blocks off. */
    BlockPos guideTarget() {
        // Only bells within 96 blocks are searched, whatever their occupancy. 256 is 16 squared,
        // so once she is within 16 blocks of the nearest bell she falls back to random points
        // instead of standing at it.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Optional<BlockPos> bell = serverLevel.m_8904_()
                    .m_27192_(holder -> holder.m_203565_(PoiTypes.f_218061_),
                            this.m_20183_(), 96, PoiManager.Occupancy.ANY);
            if (bell.isPresent() && bell.get().m_123331_(this.m_20183_()) > 256.0) {
                return bell.get();
            }
        }
        double angle = this.m_217043_().m_188500_() * Math.PI * 2.0;
        // The distance is 16 + 0..15 at a uniform angle. With angle 0 and distance 20 the offset
        // is (20, 0, 0). The y offset is 0, so the target stays at her current height.
        int distance = 16 + this.m_217043_().m_188503_(16);
        return this.m_20183_().m_7918_((int) Math.round(Math.cos(angle) * distance),
                0, (int) Math.round(Math.sin(angle) * distance));
    }
}
