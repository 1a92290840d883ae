/*
 * Adds a top-priority goal that sends a mob to a toilet block and seats it there. The goal runs
 * only while the config allows it and the mob wants a toilet, is not riding, is not unseated in a
 * brawl and is not hungry. It looks within the configured radius for a toilet that SeatEntity
 * reports free, walks to it and mounts a seat entity on it. The goal keeps its toilet between runs
 * and rescans only after a cooldown when it has none.
 */
package com.veltatix.entity;

import com.veltatix.block.ToiletBlock;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.poop.Hunger;
import com.veltatix.poop.PoopManager;
import com.veltatix.poop.ToiletBrawl;
import com.veltatix.quote.QuoteChannel;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Gives mobs a goal to walk to a free toilet nearby and sit on it when they
 * want one (configurable).
 */
public final class ToiletSeek {

    private ToiletSeek() {}

    /** Mobs whose goal is installed; kept in memory only, as the goal itself isn't saved. */
    private static final java.util.Set<PathfinderMob> READY = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private static final int PRIORITY = 0;
    private static final double SPEED = 1.3;
    /**
     * Horizontal distance from the block centre within which the mob sits; it is compared squared,
     * so 1.9 becomes 3.61.
     */
    private static final double REACH = 1.9;
    private static final int SCAN_COOLDOWN = 20;

    public static void install(PathfinderMob mob) {
        // A repeat call for the same mob adds nothing because the set already holds it; the weak
        // keys let unloaded mobs be dropped.
        if (!READY.add(mob)) return;
        mob.f_21345_.m_25352_(PRIORITY, new SeekGoal(mob));
    }

    /** A free toilet block nearby, or null. */
    public static @Nullable BlockPos findFreeToilet(ServerLevel level, BlockPos origin, int radius) {
        // Scans radius blocks horizontally but only 4 up and down, and returns the first match in
        // iteration order rather than the nearest.
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-radius, -4, -radius),
                origin.m_7918_(radius, 4, radius))) {
            if (level.m_8055_(pos).m_60734_() instanceof ToiletBlock
                    && SeatEntity.isToiletFree(level, pos)) {
                // The iteration reuses one mutable position, so an immutable copy is returned.
                return pos.m_7949_();
            }
        }
        return null;
    }

    private static final class SeekGoal extends Goal {

        private final PathfinderMob mob;
        private @Nullable BlockPos toilet;
        private int scanCooldown;
        private int repathIn;

        SeekGoal(PathfinderMob mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!MemeConfig.INSTANCE.toiletMobSeek.get()) return false;
            if (mob.m_20159_()) return false;
            if (!PoopManager.wantsToilet(mob) || ToiletBrawl.isUnseated(mob) || Hunger.isHungry(mob)) return false;
            // A remembered toilet is reused as long as the block is still a toilet, without
            // checking again that it is free or nearby.
            if (toilet != null && isValid(toilet)) return true;

            // After a scan the counter is 20 and falls by one per failing check, so without a
            // usable toilet a scan happens on every 21st call.
            if (scanCooldown > 0) { scanCooldown--; return false; }
            scanCooldown = SCAN_COOLDOWN;
            toilet = findFreeToilet((ServerLevel) mob.m_9236_(), mob.m_20183_(),
                    MemeConfig.INSTANCE.toiletMobSeekRadius.get());
            return toilet != null;
        }

        @Override
        public boolean m_8045_() {
            return !mob.m_20159_() && PoopManager.wantsToilet(mob) && !ToiletBrawl.isUnseated(mob) && !Hunger.isHungry(mob)
                    && toilet != null && isValid(toilet);
        }

        @Override
        public void m_8041_() {
            mob.m_21573_().m_26573_();
            repathIn = 0;
        }

        @Override
        public void m_8037_() {
            BlockPos t = toilet;
            if (t == null) return;
            mob.m_21563_().m_24950_(t.m_123341_() + 0.5, t.m_123342_() + 0.5, t.m_123343_() + 0.5, 30f, 30f);

            double dx = mob.m_20185_() - (t.m_123341_() + 0.5);
            double dz = mob.m_20189_() - (t.m_123343_() + 0.5);
            // Sits when within REACH horizontally and no more than 2 blocks above or below the
            // block.
            if (dx * dx + dz * dz <= REACH * REACH && Math.abs(mob.m_20186_() - t.m_123342_()) <= 2.0) {
                sitDown(t);
                return;
            }
            // Repaths toward the block centre every 10 ticks, or as soon as the current path is
            // done.
            if (--repathIn <= 0 || mob.m_21573_().m_26571_()) {
                repathIn = 10;
                mob.m_21573_().m_26519_(t.m_123341_() + 0.5, t.m_123342_(), t.m_123343_() + 0.5, SPEED);
            }
        }

        private void sitDown(BlockPos target) {
            mob.m_21573_().m_26573_();
            if (!(mob.m_9236_() instanceof ServerLevel level)) return;
            if (ToiletBrawl.isUnseated(mob)) return;
            // Hungry mobs don't sit down.
            if (Hunger.isHungry(mob)) return;
            SeatEntity seat = SeatEntity.findOrCreate(level, target, level.m_8055_(target));
            // If no seat can be made, the toilet is forgotten and scanning waits a full cooldown.
            if (seat == null) { toilet = null; scanCooldown = SCAN_COOLDOWN; return; }
            mob.m_7998_(seat, true);

            // Meme mobs speak an ambient quote within 20 blocks; other mobs call m_8032_ instead.
            if (mob instanceof AbstractMemeMob meme) meme.speak(QuoteChannel.AMBIENT, 20.0D);
            else mob.m_8032_();
        }

        private boolean isValid(BlockPos pos) {
            return mob.m_9236_().m_8055_(pos).m_60734_() instanceof ToiletBlock;
        }
    }
}
