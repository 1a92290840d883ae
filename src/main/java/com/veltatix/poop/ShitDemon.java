/*
 * Turns a cluster of poop entities into a single demon mob. tryCoalesce checks the config switch,
 * a per-dimension cooldown, the count of live non-inert poops within a radius, and the absence of
 * a live ShitDemonEntity nearby. Only then does coalesce average the pile's positions, spawn the
 * demon there, remove every poop in the pile and play effects. The cooldown map is static state
 * keyed by dimension and is emptied by clearAll.
 */
package com.veltatix.poop;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.PoopEntity;
import com.veltatix.entity.ShitDemonEntity;
import com.veltatix.entity.StenchAvoid;
import com.veltatix.registry.ModEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Shit Demon: enough live poop in one place coalesces into a Shimo.
 */
public final class ShitDemon {

    /** Tagged on a poop that should no longer count toward a pile. */
    public static final String TAG_INERT = "veltatix:inert_poop";

    /**
     * Holds, per dimension, the game tick before which no new coalescence may happen. A dimension
     * with no entry is not on cooldown.
     */
    private static final Map<ResourceKey<Level>, Long> COOLDOWN_UNTIL = new HashMap<>();

    private ShitDemon() {}

    /** The cooldowns belong to the running server; the next world starts without them. */
    public static void clearAll() {
        COOLDOWN_UNTIL.clear();
    }

    public static boolean isInert(PoopEntity poop) {
        return poop.getPersistentData().m_128471_(TAG_INERT);
    }

    public static void markInert(PoopEntity poop) {
        poop.getPersistentData().m_128379_(TAG_INERT, true);
    }

    /** Spawns the demon if enough live, non-inert poops surround this one. */
    public static void tryCoalesce(ServerLevel level, PoopEntity poop) {
        if (!MemeConfig.INSTANCE.shitDemonEnabled.get() || isInert(poop) || !poop.m_6084_()) return;

        long now = level.m_46467_();
        Long coolUntil = COOLDOWN_UNTIL.get(level.m_46472_());
        // A cooldown stored as 1600 makes calls at tick 1599 return, while a call at 1600
        // proceeds.
        if (coolUntil != null && now < coolUntil) return;

        // These floors keep a pile at two or more poops and the radius at one block or more, so a
        // lone poop can never become a demon.
        int threshold = Math.max(2, MemeConfig.INSTANCE.shitDemonThreshold.get());
        double radius = Math.max(1.0, MemeConfig.INSTANCE.shitDemonRadius.get());
        // The search box is this poop's bounding box grown by the radius, so the triggering poop
        // counts itself, having passed the same checks.
        List<PoopEntity> pile = level.m_6443_(PoopEntity.class, poop.m_20191_().m_82400_(radius),
                p -> p.m_6084_() && !isInert(p));
        if (pile.size() < threshold) return;

        double guardRadius = Math.max(4.0, MemeConfig.INSTANCE.shitDemonGuardRadius.get());
        // A live demon within the guard radius (at least four blocks) blocks a new spawn, so
        // repeated piles beside one demon don't add more.
        if (!level.m_6443_(ShitDemonEntity.class, poop.m_20191_().m_82400_(guardRadius), LivingEntity::m_6084_).isEmpty()) {
            return;
        }

        coalesce(level, pile);
        // The cooldown starts only after coalesce returns, and a negative configured value counts
        // as zero.
        COOLDOWN_UNTIL.put(level.m_46472_(), now + Math.max(0, MemeConfig.INSTANCE.shitDemonCooldownTicks.get()));
    }

    private static void coalesce(ServerLevel level, List<PoopEntity> pile) {
        Vec3 center = Vec3.f_82478_;
        for (PoopEntity p : pile) center = center.m_82549_(p.m_20182_());
        // This is the mean position, so poops at x=0 and x=4 give a center x of 2. The list has at
        // least two entries here, so the division is never by zero.
        center = center.m_82490_(1.0 / pile.size());

        // Use the surface height unless the pile's center is already within two blocks of it.
        BlockPos pos = BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_);
        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
        // A center y of 70.5 with the surface at 72 differs by 1.5, so 70.5 is kept. With the
        // surface at 80 the gap is 9.5, so the demon is placed at 80.
        double y = Math.abs(surface.m_123342_() - center.f_82480_) <= 2
                ? center.f_82480_ : surface.m_123342_();

        var demon = ModEntities.SHIMO.get().m_20615_(level);
        // A null from the factory leaves the pile untouched, and tryCoalesce still starts the
        // cooldown afterwards.
        if (demon == null) return;
        // The yaw is random in the range 0 to 360 degrees and the pitch is level.
        demon.m_7678_(center.f_82479_, y, center.f_82481_, level.m_213780_().m_188501_() * 360f, 0f);
        demon.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        demon.m_21153_(demon.m_21233_()); // start at full health
        demon.m_21530_();
        level.m_7967_(demon);

        // Consume the pile.
        for (PoopEntity p : pile) p.m_146870_();

        // Particles and sounds.
        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, y + 0.4, center.f_82481_, 2, 0.4, 0.2, 0.4, 0);
        level.m_8767_(ParticleTypes.f_123762_, center.f_82479_, y + 0.5, center.f_82481_, 60, 1.2, 0.8, 1.2, 0.05);
        level.m_8767_(ParticleTypes.f_123765_, center.f_82479_, y + 0.8, center.f_82481_, 40, 1.0, 0.6, 1.0, 0.05);
        level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.2f, 0.6f);
        level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_12321_, SoundSource.HOSTILE, 1.4f, 0.5f);

        // Hands the new demon to StenchAvoid.scare with the configured poop scare radius and a
        // fixed 200.
        StenchAvoid.scare(level, demon, MemeConfig.INSTANCE.poopScareRadius.get(), 200);

        // The chat message carries the number of poops consumed.
        if (level.m_7654_() != null) {
            level.m_7654_().m_6846_().m_240416_(
                    Component.m_237110_("message.veltatix.shitdemon.spawn", pile.size()), false);
        }
    }
}
