package com.veltatix.entity;

import com.veltatix.poop.FarmerWork;
import com.veltatix.poop.Hunger;
import com.veltatix.registry.ModEffects;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Makes almost every mob flee from nearby poop and from actively designated
 * sources (an entity or a fixed point). Villagers and iron golems also run from
 * players carrying the Stench effect.
 */
public final class StenchAvoid {

    /** Mobs whose goal is installed; kept in memory only, as the goal itself isn't saved. */
    private static final java.util.Set<PathfinderMob> READY = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    /**
     * UUID of the entity to flee. Only scareOne sets it, and scareOneAt removes it, so at most one
     * of this and the point tag is active at a time.
     */
    private static final String TAG_FLEE_FROM = "veltatix:flee_from";
    /** A fixed-point "flee from here" (see {@link #scareAt}/{@link #scareOneAt}), stored as a long-packed {@link BlockPos}. */
    private static final String TAG_FLEE_POS = "veltatix:flee_pos";
    /**
     * Absolute game time at which the entity or point scare ends, shared by both. For example, a
     * scare at game time 1000 lasting 200 ticks ends at 1200.
     */
    private static final String TAG_FLEE_UNTIL = "veltatix:flee_until";

    /**
     * Priority 0 is the highest. Goals registered with larger numbers that also claim MOVE or LOOK
     * are interrupted while the mob flees.
     */
    private static final int PRIORITY = 0;
    private static final double FLEE_SPEED = 1.5;
    private static final double STENCH_RADIUS = 12.0;
    private static final double POOP_RADIUS = 5.0;

    private StenchAvoid() {}

    public static void install(PathfinderMob mob) {
        if (mob instanceof PoopEntity) return;
        // Fearless mobs get no avoidance goal at all, so the flee tags have no effect on them.
        if (FarmerWork.isFearless(mob)) return;
        forceInstall(mob);
    }

    /**
     * Install the avoidance goal regardless of the mob's fearlessness.
     */
    public static void forceInstall(PathfinderMob mob) {
        if (mob instanceof PoopEntity) return;
        // add() returns false for a mob already present, so repeated install or scare calls never
        // stack a second goal.
        if (!READY.add(mob)) return;
        mob.f_21345_.m_25352_(PRIORITY, new AvoidGoal(mob));
    }

    /**
     * Makes every living mob within {@code radius} of {@code source} flee from it
     * for {@code durationTicks}.
     */
    public static void scare(ServerLevel level, LivingEntity source, double radius,
            int durationTicks) {
        // The source's bounding box grows by radius on every side. The area is a box, not a
        // sphere, so corners reach further than radius.
        AABB box = source.m_20191_().m_82400_(radius);
        List<PathfinderMob> mobs = level.m_6443_(PathfinderMob.class, box,
                m -> m != source && m.m_6084_() && !(m instanceof PoopEntity));
        for (PathfinderMob mob : mobs) scareOne(mob, source, durationTicks);
    }

    /**
     * Makes a single mob flee from {@code source} for {@code durationTicks} —
     * the per-mob step of {@link #scare}.
     */
    public static void scareOne(PathfinderMob mob, LivingEntity source, int durationTicks) {
        if (mob instanceof PoopEntity) return;
        // Tags are written even when install skips a fearless mob, but without the goal nothing
        // reads them.
        install(mob);
        CompoundTag data = mob.getPersistentData();
        // The old point is dropped so it can't come back with this new deadline once the entity
        // threat ends.
        data.m_128473_(TAG_FLEE_POS);
        data.m_128362_(TAG_FLEE_FROM, source.m_20148_());
        // A duration of zero or less has already expired when it is written.
        data.m_128356_(TAG_FLEE_UNTIL, mob.m_9236_().m_46467_() + durationTicks);
        // Stops the current path so the flee goal picks its own route.
        mob.m_21573_().m_26573_();
        mob.m_6703_(null);
    }

    /** Clear a mob's active scaring, if any. */
    public static void calm(PathfinderMob mob) {
        CompoundTag data = mob.getPersistentData();
        data.m_128473_(TAG_FLEE_FROM);
        data.m_128473_(TAG_FLEE_POS);
        data.m_128473_(TAG_FLEE_UNTIL);
    }

    /**
     * Fear directed at a fixed point in the world rather than a specific
     * entity — nearby mobs flee directly away from {@code pos}.
     */
    public static void scareAt(ServerLevel level, BlockPos pos, double radius, int durationTicks) {
        // new AABB(pos) is the one-block cube at pos, grown by radius.
        AABB box = new AABB(pos).m_82400_(radius);
        List<PathfinderMob> mobs = level.m_6443_(PathfinderMob.class, box,
                m -> m.m_6084_() && !(m instanceof PoopEntity));
        for (PathfinderMob mob : mobs) scareOneAt(mob, pos, durationTicks);
    }

    /** Single-mob flee away from a fixed point rather than a live entity. */
    public static void scareOneAt(PathfinderMob mob, BlockPos pos, int durationTicks) {
        if (mob instanceof PoopEntity) return;
        install(mob);
        CompoundTag data = mob.getPersistentData();
        // The entity tag is dropped because findThreat checks it before the point. Left in place,
        // it would shadow this point.
        data.m_128473_(TAG_FLEE_FROM);
        data.m_128356_(TAG_FLEE_POS, pos.m_121878_());
        data.m_128356_(TAG_FLEE_UNTIL, mob.m_9236_().m_46467_() + durationTicks);
        mob.m_21573_().m_26573_();
        mob.m_6703_(null);
    }

    private static final class AvoidGoal extends Goal {

        private final PathfinderMob mob;
        private @Nullable LivingEntity threat;
        /** Active flee target when {@link #threat} isn't a live entity — see {@link #findThreatPos()}. */
        private @Nullable Vec3 threatPos;
        private int repathIn;
        private @Nullable PoopEntity cachedPoop;
        private int poopRecalcIn;

        AvoidGoal(PathfinderMob mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (mob instanceof PoopEntity) return false;
            // Hungry mobs don't flee, and drop any pending flee tags.
            if (Hunger.isHungry(mob)) {
                CompoundTag data = mob.getPersistentData();
                data.m_128473_(TAG_FLEE_FROM);
                data.m_128473_(TAG_FLEE_POS);
                data.m_128473_(TAG_FLEE_UNTIL);
                return false;
            }
            LivingEntity t = findThreat();
            if (t != null) { this.threat = t; this.threatPos = null; return mob.m_20280_(t) < 400.0; } // 20 blocks
            // Poop and stinking players are checked before the fixed point, so a nearby poop wins
            // over a point scare.
            Vec3 p = findThreatPos();
            if (p != null) { this.threat = null; this.threatPos = p; return mob.m_20182_().m_82557_(p) < 400.0; }
            return false;
        }

        @Override
        public boolean m_8045_() {
            if (!stillFeared()) return false;
            // Starting needs under 20 blocks but continuing allows up to 30. A mob that starts at
            // 19 blocks doesn't stop as soon as it passes 20.
            if (threat != null) return threat.m_6084_() && mob.m_20280_(threat) < 900.0; // 30 blocks
            return threatPos != null && mob.m_20182_().m_82557_(threatPos) < 900.0; // 30 blocks
        }

        @Override
        public void m_8041_() { threat = null; threatPos = null; repathIn = 0; mob.m_21573_().m_26573_(); }

        @Override
        public void m_8037_() {
            Vec3 from;
            if (threat != null) {
                mob.m_21563_().m_24960_(threat, 30f, 30f);
                from = threat.m_20182_();
            } else if (threatPos != null) {
                mob.m_21563_().m_24950_(threatPos.f_82479_, threatPos.f_82480_, threatPos.f_82481_, 30f, 30f);
                from = threatPos;
            } else {
                return;
            }

            // Repaths every 10 ticks, or sooner once the current path is done.
            if (--repathIn > 0 && !mob.m_21573_().m_26571_()) return;
            repathIn = 10;

            Vec3 away = mob.m_20182_().m_82546_(from);
            // When the mob stands on the source, the away vector is near zero and can't be
            // normalised. A random horizontal direction is used instead.
            if (away.m_82556_() < 1.0e-4) {
                away = new Vec3(mob.m_217043_().m_188500_() - 0.5, 0, mob.m_217043_().m_188500_() - 0.5);
            }
            // The target is 10 units along the normalised away vector, but only x and z are used.
            // A source well above or below shortens the horizontal step: away (3,4,0) gives a step
            // of (6,_,0).
            Vec3 dest = away.m_82541_().m_82490_(10.0);
            mob.m_21573_().m_26519_(mob.m_20185_() + dest.f_82479_, mob.m_20186_(), mob.m_20189_() + dest.f_82481_, FLEE_SPEED);
        }

        /** Whether what the mob flees still holds: not hungry, and a live poop, an unexpired flee tag or a stinking player. */
        private boolean stillFeared() {
            if (Hunger.isHungry(mob)) return false;
            if (threat == null) return findThreatPos() != null;
            // A poop keeps the fear alive with no tag check. Only its death or 30 blocks of
            // distance end it.
            if (threat instanceof PoopEntity) return true;
            CompoundTag data = mob.getPersistentData();
            // A later scare toward another entity replaces the stored UUID and ends fear of this
            // one.
            if (data.m_128403_(TAG_FLEE_FROM) && threat.m_20148_().equals(data.m_128342_(TAG_FLEE_FROM))
                    && mob.m_9236_().m_46467_() < data.m_128454_(TAG_FLEE_UNTIL)) return true;
            return (mob instanceof Villager || mob instanceof IronGolem) && threat instanceof Player
                    && threat.m_21023_(ModEffects.STENCH.get());
        }

        /** The stored flee point while it hasn't expired, otherwise {@code null}. */
        private @Nullable Vec3 findThreatPos() {
            // Off the server this returns null, so the point scare never starts the goal on the
            // client.
            if (!(mob.m_9236_() instanceof ServerLevel level)) return null;
            CompoundTag data = mob.getPersistentData();
            if (data.m_128441_(TAG_FLEE_POS) && level.m_46467_() < data.m_128454_(TAG_FLEE_UNTIL)) {
                return Vec3.m_82512_(BlockPos.m_122022_(data.m_128454_(TAG_FLEE_POS)));
            }
            return null;
        }

        /**
         * An actively designated flee source ({@link #scare}/{@link #scareOne})
         * takes priority. Otherwise villagers/golems single out a nearby stinky
         * *player*, and everyone falls back to nearby poop.
         */
        private @Nullable LivingEntity findThreat() {
            if (!(mob.m_9236_() instanceof ServerLevel level)) return null;
            CompoundTag data = mob.getPersistentData();
            // The source must be alive, found by UUID in this same level, and its tag not yet
            // expired. Otherwise the search falls through to players and poop.
            if (data.m_128403_(TAG_FLEE_FROM) && level.m_46467_() < data.m_128454_(TAG_FLEE_UNTIL)
                    && level.m_8791_(data.m_128342_(TAG_FLEE_FROM)) instanceof LivingEntity le && le.m_6084_()) {
                return le;
            }
            if (mob instanceof Villager || mob instanceof IronGolem) {
                Player stinky = findStinkyPlayer();
                if (stinky != null) return stinky;
            }
            return findPoop();
        }

        private @Nullable PoopEntity findPoop() {
            // Scans at most once every 20 calls. In between, the cached poop is returned only
            // while it is alive. poopRecalcIn starts at 0, so the first call scans.
            if (--poopRecalcIn > 0) return cachedPoop != null && cachedPoop.m_6084_() ? cachedPoop : null;
            poopRecalcIn = 20;
            List<PoopEntity> poops = mob.m_9236_().m_6443_(PoopEntity.class,
                    mob.m_20191_().m_82400_(POOP_RADIUS), p -> p != mob);
            // Takes the first poop the query returns, not the nearest.
            cachedPoop = poops.isEmpty() ? null : poops.get(0);
            return cachedPoop;
        }

        private @Nullable Player findStinkyPlayer() {
            Player best = null;
            // Starting at 12 squared (144) admits only players strictly inside 12 blocks. The
            // nearest of them wins.
            double bestD = STENCH_RADIUS * STENCH_RADIUS;
            for (Player p : mob.m_9236_().m_6907_()) {
                if (!p.m_21023_(ModEffects.STENCH.get())) continue;
                double d = p.m_20280_(mob);
                if (d < bestD) { bestD = d; best = p; }
            }
            return best;
        }
    }
}
