/*
 * Static holder for the goal classes that drive AweiEntity, together with shelter-search and
 * weapon-damage helpers. Tamed behaviour splits on home(): FollowOwnerGoal runs only without a
 * home and WorkGoal only with one. Most goals read their switches and thresholds from MemeConfig,
 * and PanicMonsterGoal applies only while untamed. FleeGoal calls findShelter once in m_8036_ to
 * decide whether it may start and again in m_8056_ to choose the teleport spot. It reports its
 * state back through markHiding and startHideCooldown, and checks hideCooldown before it starts
 * again.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.quote.QuoteChannel;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * AI for 阿威: following the owner, working around home, picking up
 * weapons, hiding in a shelter when hurt, hunting monsters, holding
 * grudges and, while wild, fleeing from monsters.
 */
public final class AweiGoals {

    /** Distance from the owner beyond which following starts. */
    private static final double FOLLOW_START = 6.0;
    /** Beyond this, she teleports to her owner instead of walking. */
    private static final double FOLLOW_TELEPORT = 20.0;
    /** Maximum range she notices weapons dropped on the ground. */
    private static final double WEAPON_RANGE = 10.0;
    /** Distance to a ground item that counts as "picked it up". */
    private static final double WEAPON_REACH = 1.8;
    /** Items thrown by a player this close to her are left alone. */
    private static final double PLAYER_DROP_RESPECT = 10.0;
    /** Regeneration per second while holed up in a shelter. */
    private static final float HIDE_REGEN_PER_SECOND = 0.5F;
    /** Search radius for shelters. */
    private static final int SHELTER_RANGE = 16;

    private AweiGoals() {
    }

    /**
     * Follows the owner once they are more than a few blocks away and
     * teleports to them if they get too far. Inactive without an owner
     * or while she has a home.
     */
    public static class FollowOwnerGoal extends Goal {
        private final AweiEntity awei;
        private int repathCooldown;

        public FollowOwnerGoal(AweiEntity awei) {
            this.awei = awei;
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!awei.isTamed() || awei.home() != null) {
                return false;
            }
            Player owner = awei.resolveOwner();
            // Distances are squared: 6 squared is 36, so following starts once the owner is more
            // than 6 blocks away.
            return owner != null && !owner.m_5833_() && awei.m_20280_(owner) > FOLLOW_START * FOLLOW_START;
        }

        @Override
        public boolean m_8045_() {
            Player owner = awei.resolveOwner();
            // Continuing uses 25, which is 5 squared, one block inside the start distance. She
            // therefore keeps walking until she is within 5 blocks rather than stopping at the
            // edge where the goal would start again.
            return owner != null && awei.isTamed() && awei.home() == null
                    && awei.m_20280_(owner) > 25.0;
        }

        @Override
        public void m_8041_() {
            awei.m_21573_().m_26573_();
            // A zero cooldown means the next run repaths on its first tick.
            repathCooldown = 0;
        }

        @Override
        public void m_8037_() {
            Player owner = awei.resolveOwner();
            if (owner == null) {
                return;
            }
            awei.m_21563_().m_24960_(owner, 30.0F, 30.0F);
            // 20 squared is 400. Past that she teleports instead of repathing that tick.
            if (awei.m_20280_(owner) > FOLLOW_TELEPORT * FOLLOW_TELEPORT) {
                awei.teleportNear(owner);
                return;
            }
            // She repaths at most every 10 ticks, at speed 1.15.
            if (--repathCooldown <= 0) {
                repathCooldown = 10;
                awei.m_21573_().m_5624_(owner, 1.15);
            }
        }
    }

    /**
     * Work around home: needs a tamed 阿威 with a home, work enabled in
     * the config and no target.
     */
    public static class WorkGoal extends Goal {
        private final AweiEntity awei;
        private int strollIn;

        public WorkGoal(AweiEntity awei) {
            this.awei = awei;
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return awei.isTamed() && awei.home() != null
                    && MemeConfig.INSTANCE.aweiWork.get()
                    && awei.m_5448_() == null;
        }

        @Override
        public boolean m_8045_() {
            // Continuing repeats the start check. Losing the home, turning work off in the config
            // or gaining a target ends the goal at once.
            return m_8036_();
        }

        @Override
        public void m_8056_() {
            // Zero lets the first restless call pick a stroll point as soon as no path is running.
            strollIn = 0;
        }

        @Override
        public void m_8041_() {
            awei.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            // work() is ticked every tick while the goal runs, and strolling happens only on ticks
            // where it reports not busy.
            awei.work().tick();
            // when there is no job she strolls around home
            if (!awei.work().isBusy()) {
                restless();
            }
        }

        private void restless() {
            // The countdown falls on every call. When it runs out while a path is still active, it
            // keeps falling below zero until the path ends, and then a new 60..179 tick wait is
            // set.
            if (--strollIn > 0 || !awei.m_21573_().m_26571_()) {
                return;
            }
            strollIn = 60 + awei.m_217043_().m_188503_(120);
            var home = awei.home();
            if (home == null) {
                return;
            }
            // Integer division gives a third of the configured radius, at least 4. A value of 30
            // gives 10 and 9 gives 4. With 10, stroll points lie 2 to 12 blocks from the home
            // centre.
            int radius = Math.max(4, MemeConfig.INSTANCE.aweiWorkRadius.get() / 3);
            double angle = awei.m_217043_().m_188500_() * Math.PI * 2.0;
            double distance = 2.0 + awei.m_217043_().m_188500_() * radius;
            double x = home.m_123341_() + 0.5 + Math.cos(angle) * distance;
            double z = home.m_123343_() + 0.5 + Math.sin(angle) * distance;
            // The y comes from the home position. Speed 0.8 is slower than the follow and weapon
            // speeds.
            awei.m_21573_().m_26519_(x, home.m_123342_(), z, 0.8);
        }
    }

    /**
     * Weapon hunting: scans for dropped weapons better than the one she
     * holds and walks over to pick them up. Items thrown by a player
     * standing close to her are left alone.
     */
    public static class WeaponGoal extends Goal {
        private final AweiEntity awei;
        @Nullable
        private ItemEntity target;
        private int cooldown;
        private int repathIn;

        public WeaponGoal(AweiEntity awei) {
            this.awei = awei;
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!MemeConfig.INSTANCE.aweiWeaponPickup.get() || awei.m_5448_() != null) {
                return false;
            }
            // The cooldown counts down only through start checks. It is set to 40 on every stop,
            // which delays the next weapon scan.
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            // untamed ones only look for weapons while a player is near
            if (!awei.isTamed() && awei.m_9236_().m_45930_(awei, 16.0) == null) {
                return false;
            }
            target = findWeapon();
            return target != null;
        }

        @Override
        public boolean m_8045_() {
            // isWeaponBetter is checked again, so if she equips something better on the way, the
            // current target is dropped.
            return target != null && target.m_6084_() && awei.m_5448_() == null
                    && awei.isWeaponBetter(target.m_32055_());
        }

        @Override
        public void m_8041_() {
            target = null;
            cooldown = 40;
            awei.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            ItemEntity item = target;
            if (item == null) {
                return;
            }
            awei.m_21563_().m_24960_(item, 30.0F, 30.0F);
            // Reach is compared squared: 1.8 squared is 3.24.
            if (awei.m_20280_(item) <= WEAPON_REACH * WEAPON_REACH) {
                pickUp(item);
                return;
            }
            // She repaths every 10 ticks, or sooner when the path ends, at speed 1.1.
            if (--repathIn <= 0 || awei.m_21573_().m_26571_()) {
                repathIn = 10;
                awei.m_21573_().m_5624_(item, 1.1);
            }
            // Calling m_8041_ directly clears target and sets the 40 cooldown. On the next
            // continue check the null target then ends the goal.
            if (awei.m_20280_(item) > WEAPON_RANGE * WEAPON_RANGE) {
                m_8041_();
            }
        }

        private void pickUp(ItemEntity item) {
            ItemStack stack = item.m_32055_();
            // The stack is checked again at pickup, since the item may have changed or she may
            // have equipped another weapon while walking.
            if (!awei.isWeaponBetter(stack)) {
                m_8041_();
                return;
            }
            // She takes a one-item copy and shrinks the ground stack by one. A stack of several
            // weapons leaves the rest lying there, and the item entity is removed only once it is
            // empty.
            ItemStack taken = stack.m_41777_();
            taken.m_41764_(1);
            stack.m_41774_(1);
            if (stack.m_41619_()) {
                item.m_146870_();
            }
            awei.equipWeapon(taken);
            m_8041_();
        }

        @Nullable
        private ItemEntity findWeapon() {
            ItemEntity best = null;
            // The baseline is the held item's score, so only strictly better items qualify.
            // Because bestScore rises to each accepted item's score, order matters: with a held
            // score of 3, a far item scoring 5 seen first makes a nearer item scoring 4 be
            // skipped.
            double bestScore = awei.weaponScore(awei.m_21205_());
            double bestDist = Double.MAX_VALUE;
            for (ItemEntity entity : awei.m_9236_().m_45976_(ItemEntity.class,
                    awei.m_20191_().m_82400_(WEAPON_RANGE))) {
                if (!entity.m_6084_() || !awei.isWeapon(entity.m_32055_())) {
                    continue;
                }
                double score = awei.weaponScore(entity.m_32055_());
                if (score <= bestScore || respectPlayerDrop(entity)) {
                    continue;
                }
                double dist = awei.m_20280_(entity);
                if (dist < bestDist) {
                    bestDist = dist;
                    bestScore = score;
                    best = entity;
                }
            }
            return best;
        }

        private boolean respectPlayerDrop(ItemEntity entity) {
            // Only items whose m_19749_ is a Player within 10 blocks of her (100 squared) are left
            // alone. Items with any other source are fair game.
            return entity.m_19749_() instanceof Player thrower
                    && thrower.m_20280_(awei) <= PLAYER_DROP_RESPECT * PLAYER_DROP_RESPECT;
        }
    }

    /** Health at or below the flee threshold with a threat near: teleport into a shelter and heal there. */
    public static class FleeGoal extends Goal {
        private final AweiEntity awei;
        @Nullable
        private LivingEntity threat;
        private int hiddenTicks;
        private int healTimer;
        private int scanCooldown;

        public FleeGoal(AweiEntity awei) {
            this.awei = awei;
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            double threshold = MemeConfig.INSTANCE.aweiFleeHealth.get();
            // The threshold is a fraction of max health. At 0.3 with max 20, the goal may start at
            // 6 health or less. A value of 0 or below turns fleeing off entirely.
            if (threshold <= 0.0 || awei.m_21223_() > awei.m_21233_() * threshold) {
                return false;
            }
            if (awei.hideCooldown() > 0) {
                return false;
            }
            // The 40-tick wait set after a failed shelter search counts down only through these
            // start checks.
            if (scanCooldown > 0) {
                scanCooldown--;
                return false;
            }
            if (!(awei.m_9236_() instanceof ServerLevel serverLevel)) {
                return false;
            }
            // The threat is looked for before the shelter, so the block scan (33 x 9 x 33 = 9801
            // positions at range 16) runs only when a threat exists.
            this.threat = findThreat();
            if (this.threat == null) {
                return false;
            }
            // This shelter is used only as a yes/no answer. m_8056_ searches again from her
            // position.
            BlockPos shelter = findShelter(serverLevel, awei.m_20183_(), AweiGoals.SHELTER_RANGE);
            if (shelter == null) {
                // no shelter nearby: wait a while before scanning again
                scanCooldown = 40;
                return false;
            }
            return true;
        }

        @Override
        public boolean m_8045_() {
            // Continuing depends only on hiddenTicks, which m_8056_ sets and m_8037_ counts down
            // or clears.
            return hiddenTicks > 0;
        }

        @Override
        public void m_8056_() {
            if (!(awei.m_9236_() instanceof ServerLevel serverLevel)) {
                return;
            }
            BlockPos shelter = findShelter(serverLevel, awei.m_20183_(), AweiGoals.SHELTER_RANGE);
            // If the shelter is gone by the time the goal starts, hiddenTicks stays 0 and the goal
            // ends at the next continue check.
            if (shelter == null) {
                hiddenTicks = 0;
                return;
            }
            serverLevel.m_5594_(null, awei.m_20183_(), SoundEvents.f_11852_,
                    SoundSource.NEUTRAL, 0.7F, 1.6F);
            // teleport straight into the shelter
            awei.m_6021_(shelter.m_123341_() + 0.5, shelter.m_123342_(), shelter.m_123343_() + 0.5);
            awei.m_21573_().m_26573_();
            serverLevel.m_5594_(null, shelter, SoundEvents.f_11852_,
                    SoundSource.NEUTRAL, 0.7F, 1.6F);
            awei.m_6710_(null);
            awei.speak(QuoteChannel.FLEE, 24.0);
            serverLevel.m_8767_(ParticleTypes.f_123796_,
                    shelter.m_123341_() + 0.5, shelter.m_123342_() + 0.5, shelter.m_123343_() + 0.5,
                    8, 0.3, 0.3, 0.3, 0.02);
            // hide for at least 40 ticks
            hiddenTicks = Math.max(40, MemeConfig.INSTANCE.aweiHideTicks.get());
            healTimer = 0;
            // markHiding gets the planned duration here. m_8041_ passes 0 and starts the hide
            // cooldown that m_8036_ checks.
            awei.markHiding(hiddenTicks);
            var owner = awei.resolveOwner();
            if (owner instanceof ServerPlayer sp) {
                // action-bar notice for the owner
                sp.m_5661_(Component.m_237115_("message.veltatix.awei.hiding"), true);
            }
        }

        @Override
        public void m_8041_() {
            awei.markHiding(0);
            awei.startHideCooldown();
            hiddenTicks = 0;
            this.threat = null;
        }

        @Override
        public void m_8037_() {
            // Her path is stopped every tick, so nothing walks her out of the shelter while she
            // hides.
            awei.m_21573_().m_26573_();
            if (this.threat != null && this.threat.m_6084_()) {
                awei.m_21563_().m_24960_(this.threat, 30.0F, 30.0F);
            }
            LivingEntity attacker = awei.m_21188_();
            // 36 is 6 squared: an attacker within 6 blocks keeps her hidden for at least 40 more
            // ticks.
            if (attacker != null && attacker.m_6084_() && awei.m_20280_(attacker) < 36.0) {
                // attacker closed in: stay hidden a little longer
                hiddenTicks = Math.max(hiddenTicks, 40);
            }
            // When the count reaches zero, the tick skips healing and the continue check ends the
            // goal.
            if (--hiddenTicks <= 0) {
                return;
            }
            // She heals 0.5 health every 20 ticks, so the minimum 40-tick hide restores at most
            // 1.0.
            if (++healTimer >= 20) {
                healTimer = 0;
                if (awei.m_21223_() < awei.m_21233_()) {
                    awei.m_5634_(HIDE_REGEN_PER_SECOND);
                }
            }
            // leave once health is past 1.5x the threshold and the threat is gone
            double threshold = MemeConfig.INSTANCE.aweiFleeHealth.get();
            // At threshold 0.3 she counts as recovered above 0.45 of max health, 9 out of 20. From
            // a threshold of about 0.67 upward the factor is capped at 1.0, health can never
            // exceed max, and she leaves only when hiddenTicks runs out.
            boolean recovered = awei.m_21223_() > awei.m_21233_() * Math.min(1.0, threshold * 1.5);
            boolean threatGone = this.threat == null || !this.threat.m_6084_()
                    || awei.m_20280_(this.threat) > 24.0 * 24.0;
            if (recovered && threatGone) {
                hiddenTicks = 0;
            }
        }

        @Nullable
        private LivingEntity findThreat() {
            // The last attacker within 24 blocks comes first. Otherwise she takes the nearest
            // living Monster within 16 blocks, searched in a box inflated by SHELTER_RANGE.
            LivingEntity attacker = awei.m_21188_();
            if (attacker != null && attacker.m_6084_() && awei.m_20280_(attacker) <= 24.0 * 24.0) {
                return attacker;
            }
            Monster nearest = null;
            double bestDist = 16.0 * 16.0;
            for (Monster monster : awei.m_9236_().m_45976_(Monster.class,
                    awei.m_20191_().m_82400_(AweiGoals.SHELTER_RANGE))) {
                if (!monster.m_6084_()) {
                    continue;
                }
                double dist = awei.m_20280_(monster);
                if (dist < bestDist) {
                    bestDist = dist;
                    nearest = monster;
                }
            }
            return nearest;
        }
    }

    /**
     * Nearest standable, roofed spot beside a door, or failing that the
     * nearest standable spot under any overhead block.
     */
    @Nullable
    static BlockPos findShelter(ServerLevel level, BlockPos origin, int range) {
        // Two passes over the area around origin, 4 blocks up and down. Spots beside doors are
        // tried first, and any roofed standing spot only when no door qualifies.
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-range, -4, -range),
                origin.m_7918_(range, 4, range))) {
            if (!(level.m_8055_(pos).m_60734_() instanceof DoorBlock)) {
                continue;
            }
            BlockPos inside = standNextTo(level, pos);
            if (inside == null) {
                continue;
            }
            // Distance is measured to the door block, not to the spot returned beside it.
            double dist = pos.m_123331_(origin);
            if (dist < bestDist) {
                bestDist = dist;
                best = inside;
            }
        }
        // A door spot wins even when a roofed spot without a door would be closer.
        if (best != null) {
            return best;
        }

        // The roof pass is capped at SHELTER_RANGE, so a larger range widens only the door pass.
        int roofRange = Math.min(range, SHELTER_RANGE);
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-roofRange, -4, -roofRange),
                origin.m_7918_(roofRange, 4, roofRange))) {
            if (isStandable(level, pos) && hasRoof(level, pos)) {
                double dist = pos.m_123331_(origin);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = pos.m_7949_();
                }
            }
        }
        return best;
    }

    @Nullable
    private static BlockPos standNextTo(ServerLevel level, BlockPos door) {
        // The first qualifying horizontal side, in Direction.Plane.HORIZONTAL order, is returned,
        // not the nearest one.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos side = door.m_121945_(dir);
            // Running the roof check from the block above the side as well lets a roof up to 5
            // blocks over the feet count.
            if (isStandable(level, side) && (hasRoof(level, side) || hasRoof(level, side.m_7494_()))) {
                return side;
            }
        }
        return null;
    }

    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        BlockState feet = level.m_8055_(pos);
        BlockState head = level.m_8055_(pos.m_7494_());
        // Both feet and head blocks need an empty collision shape, and the block below needs a
        // non-empty one to stand on.
        if (!feet.m_60812_(level, pos).m_83281_() || !head.m_60812_(level, pos.m_7494_()).m_83281_()) {
            return false;
        }
        return !level.m_8055_(pos.m_7495_()).m_60812_(level, pos.m_7495_()).m_83281_();
    }

    private static boolean hasRoof(ServerLevel level, BlockPos pos) {
        // Any block with a non-empty collision shape 1 to 4 blocks up counts as a roof. Anything
        // higher is treated as open sky.
        for (int dy = 1; dy <= 4; dy++) {
            BlockPos above = pos.m_6630_(dy);
            if (!level.m_8055_(above).m_60812_(level, above).m_83281_()) {
                return true;
            }
        }
        return false;
    }

    /** Tamed 阿威 hunts zombies, skeletons and spiders when configured, unless her health is low. */
    public static class MonsterTargetGoal extends NearestAttackableTargetGoal<Mob> {
        private final AweiEntity awei;

        public MonsterTargetGoal(AweiEntity awei) {
            // The standard target goal is used with a check interval of 10, a target that must be
            // seen and need not be reached, and only the three monster families in the predicate.
            super(awei, Mob.class, 10, true, false,
                    // subclasses of these count too
                    mob -> mob instanceof Zombie
                            || mob instanceof AbstractSkeleton
                            || mob instanceof Spider);
            this.awei = awei;
        }

        @Override
        public boolean m_8036_() {
            if (!awei.isTamed() || !MemeConfig.INSTANCE.aweiHuntMonsters.get()) {
                return false;
            }
            double threshold = MemeConfig.INSTANCE.aweiFleeHealth.get();
            // Hunting stops at 1.2 times the flee threshold, just above where FleeGoal starts.
            // With 0.3 and max 20, that is 7.2 health or less.
            if (threshold > 0.0 && awei.m_21223_() <= awei.m_21233_() * Math.min(1.0, threshold * 1.2)) {
                return false;
            }
            return super.m_8036_();
        }
    }

    /** Grudge: targets whoever hurt 阿威, except her owner. */
    public static class GrudgeGoal extends HurtByTargetGoal {
        private final AweiEntity awei;

        public GrudgeGoal(AweiEntity awei) {
            super(awei);
            this.awei = awei;
        }

        @Override
        public boolean m_8036_() {
            // no grudge against her owner
            if (awei.m_21188_() == awei.resolveOwner()) {
                return false;
            }
            return super.m_8036_();
        }
    }

    /** 驚慌: untamed 阿威 flee from monsters. */
    public static class PanicMonsterGoal extends AvoidEntityGoal<Monster> {
        private final AweiEntity awei;

        public PanicMonsterGoal(AweiEntity awei) {
            // She avoids monsters within 14 blocks, moving at speed 1.4, or 1.5 when they are
            // close.
            super(awei, Monster.class, 14.0F, 1.4, 1.5);
            this.awei = awei;
        }

        @Override
        public boolean m_8036_() {
            return !awei.isTamed() && super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            // Continuing checks taming too, so taming her mid-flight ends the panic.
            return !awei.isTamed() && super.m_8045_();
        }
    }

    /** Sum of the additive main-hand attack-damage modifiers of the stack. */
    static double attackDamageOf(ItemStack stack) {
        if (stack.m_41619_()) {
            return 0.0;
        }
        double total = 0.0;
        for (var modifier : stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)) {
            // Only ADDITION modifiers count; others are ignored. Modifiers of +5 and +1 give 6.0,
            // and an empty stack gives 0.0.
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                total += modifier.m_22218_();
            }
        }
        return total;
    }
}
