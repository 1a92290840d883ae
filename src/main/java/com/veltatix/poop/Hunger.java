/*
 * Runs a satiety-based hunger system for non-player living entities, keeping all of its state in
 * each entity's persistent data under the veltatix keys. A per-tick call to tick first keeps the
 * hungry effect in step with satiety. It then advances any pending meal or hunt, and on a
 * throttled think step picks new food from hands, bags, loose items, ripe crops, grass blocks or,
 * as a last resort, poop, before falling back to hunting or starvation damage. Meals happen in two
 * steps: a search stores a food entity UUID or block position, and tryFinishEating walks there and
 * consumes the food only once in reach, then clears the stored target. Pooping drains satiety,
 * feeding by hand fills it, and magic foods are eaten even by full mobs.
 */
package com.veltatix.poop;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.AweiEntity;
import com.veltatix.entity.PoopEntity;
import com.veltatix.entity.ShitDemonEntity;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Static helper with no instances; every method works on the entity passed in, whose persistent
 * tag holds all of its hunger state.
 */
public final class Hunger {
    /**
     * Persistent-data keys; satiety and last-ate are public so other code can read the same
     * entries, while the rest hold the think and starve timers and the UUID of the current prey.
     */
    public static final String TAG_SATIETY = "veltatix:satiety";
    public static final String TAG_LAST_ATE = "veltatix:last_ate";
    public static final String TAG_NEXT_THINK = "veltatix:hunger_next";
    public static final String TAG_NEXT_STARVE = "veltatix:hunger_starve";
    public static final String TAG_HUNT = "veltatix:hunger_hunt";

    /**
     * Satiety runs from 0 to MAX_SATIETY, and a mob counts as hungry at BUFF_SATIETY or below, so
     * 50 is still hungry and 51 is not.
     */
    public static final int MAX_SATIETY = 100;
    /**
     * Ticks between think steps for a hungry mob; a mob that is not hungry waits four times as
     * long, 80 ticks.
     */
    private static final int THINK_INTERVAL = 20;
    public static final int BUFF_SATIETY = 50;
    /**
     * Pending meal targets: an item or poop entity UUID, or a packed block position;
     * tryFinishEating acts on at most one per call, entity first.
     */
    private static final String TAG_FOOD_ENTITY = "veltatix:hunger_food";
    private static final String TAG_FOOD_POS = "veltatix:hunger_food_pos";
    /**
     * Flag that keeps a walk toward magic food going after the mob stops being hungry.
     */
    private static final String TAG_MAGIC_CHASE = "veltatix:magic_chase";

    private Hunger() {
    }

    /**
     * Returns satiety clamped to 0..100, so a stored 140 reads as 100 and -5 reads as 0. An entity
     * with no stored value is started full, with its last-ate time set to now, so a new mob does
     * not begin starving at once.
     */
    public static int satiety(LivingEntity entity) {
        CompoundTag tag = entity.getPersistentData();
        if (!tag.m_128441_(TAG_SATIETY)) {
            tag.m_128405_(TAG_SATIETY, MAX_SATIETY);
            tag.m_128356_(TAG_LAST_ATE, entity.m_9236_().m_46467_());
            return MAX_SATIETY;
        }
        return Math.max(0, Math.min(MAX_SATIETY, tag.m_128451_(TAG_SATIETY)));
    }

    /**
     * Adds and clamps, so 45 + 30 gives 75 and 90 + 30 gives 100. It always stamps last-ate with
     * the current game time, even for a zero or negative amount. Going above BUFF_SATIETY removes
     * the hungry effect at once, and reaching the full 100 on a server level also shows a small
     * particle burst above the head.
     */
    public static void addSatiety(LivingEntity entity, int amount) {
        CompoundTag tag = entity.getPersistentData();
        int next = Math.max(0, Math.min(MAX_SATIETY, satiety(entity) + amount));
        tag.m_128405_(TAG_SATIETY, next);
        tag.m_128356_(TAG_LAST_ATE, entity.m_9236_().m_46467_());
        if (next > BUFF_SATIETY) {
            entity.m_21195_(ModEffects.HUNGRY.get());
        }
        if (next >= MAX_SATIETY && entity.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123748_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() + 0.2, entity.m_20189_(), 10, 0.4, 0.3, 0.4, 0.02);
        }
    }

    /** Every poop digests the configured amount of satiety. */
    public static void onPoop(LivingEntity entity) {
        // Players are skipped, and so is everyone when hunger is disabled, so pooping never
        // changes a player's satiety.
        if (!enabled() || entity instanceof Player) {
            return;
        }
        CompoundTag tag = entity.getPersistentData();
        // A negative config value is treated as zero, so pooping can never raise satiety; for
        // example, satiety 30 with a drain of 40 stores 0.
        int drain = Math.max(0, MemeConfig.INSTANCE.hungerPerPoop.get());
        tag.m_128405_(TAG_SATIETY, Math.max(0, satiety(entity) - drain));
        // Reaching zero restamps last-ate, so the starvation delay in starve counts from the
        // moment the mob ran empty rather than from its last meal.
        if (satiety(entity) <= 0) {
            tag.m_128356_(TAG_LAST_ATE, entity.m_9236_().m_46467_());
            if (entity.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123792_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() + 0.2, entity.m_20189_(), 2, 0.2, 0.1, 0.2, 0.0);
            }
        }
    }

    private static boolean enabled() {
        return MemeConfig.INSTANCE.hunger.get();
    }

    /**
     * Same test as showsHungerBuff: hunger enabled, not a player, and satiety at or below 50.
     */
    public static boolean isHungry(LivingEntity entity) {
        return showsHungerBuff(entity);
    }

    public static boolean showsHungerBuff(LivingEntity entity) {
        return enabled() && !(entity instanceof Player) && satiety(entity) <= BUFF_SATIETY;
    }

    /**
     * Per-tick driver for one entity; players, dead entities and the poop and demon entities are
     * left out.
     */
    public static void tick(ServerLevel level, LivingEntity entity) {
        if (!enabled() || entity instanceof Player || !entity.m_6084_()) {
            return;
        }
        if (entity instanceof PoopEntity || entity instanceof ShitDemonEntity) {
            return;
        }
        CompoundTag tag = entity.getPersistentData();
        long gameTime = level.m_46467_();
        // Called only for its side effect, which creates the satiety and last-ate entries on the
        // first tick.
        satiety(entity);

        // The hungry effect lasts 200 ticks and is renewed once fewer than 60 remain, so it never
        // lapses while the mob is hungry but is not re-applied every tick. With this option off,
        // the effect is left as it is.
        if (MemeConfig.INSTANCE.hungerEffect.get()) {
            if (showsHungerBuff(entity)) {
                if (!entity.m_21023_(ModEffects.HUNGRY.get())) {
                    entity.m_7292_(new MobEffectInstance(ModEffects.HUNGRY.get(), 200, 0, false, true, true));
                } else if (entity.m_21124_(ModEffects.HUNGRY.get()).m_19557_() < 60) {
                    entity.m_21124_(ModEffects.HUNGRY.get()).m_19558_(new MobEffectInstance(ModEffects.HUNGRY.get(), 200, 0, false, true, true));
                }
            } else {
                entity.m_21195_(ModEffects.HUNGRY.get());
            }
        }

        boolean hungry = isHungry(entity);
        // Starving here means health below half of max health, for example below 10 for a max of
        // 20. It gates hunting, not starve damage.
        boolean starving = entity.m_21223_() < entity.m_21233_() * 0.5F;
        // A hungry mob is too busy looking for food to fight.
        if (hungry && entity instanceof Mob mob) {
            if (mob.m_5448_() != null) {
                mob.m_6710_(null);
            }
            // The path is stopped only when no meal or prey is pending, so a walk toward food is
            // not cancelled every tick.
            if (!tag.m_128403_(TAG_FOOD_ENTITY) && !tag.m_128441_(TAG_FOOD_POS) && !tag.m_128403_(TAG_HUNT)) {
                mob.m_21573_().m_26573_(); // drop any old path while nothing is targeted
            }
        }

        // A magic-food chase keeps going even when the mob is not hungry.
        if ((hungry || tag.m_128471_(TAG_MAGIC_CHASE)) && tryFinishEating(level, entity, tag)) {
            // Returning here skips the think timer, so a finished meal costs no think slot. A mob
            // that is still walking falls through and may also reach a think step on the same
            // tick.
            return;
        }

        // A hunt goes on only while the mob is both hungry and starving.
        if (tag.m_128403_(TAG_HUNT)) {
            // Prey is chased every tick while both conditions hold; otherwise the prey UUID is
            // dropped and the mob goes back to normal thinking.
            if (hungry && starving) {
                hunt(level, entity, tag, gameTime);
                return;
            }
            tag.m_128473_(TAG_HUNT);
        }

        // Think steps are throttled by a stored game time; a missing entry reads as zero, so the
        // first tick always thinks.
        if (gameTime < tag.m_128454_(TAG_NEXT_THINK)) {
            return;
        }
        // The next think is scheduled before any work is done, so a think that finds nothing still
        // waits the full 20 or 80 ticks.
        tag.m_128356_(TAG_NEXT_THINK, gameTime + (hungry ? THINK_INTERVAL : THINK_INTERVAL * 4L));

        if (hungry) {
            if (tryEatSomething(level, entity, tag, gameTime)) {
                return;
            }
            // Hunting needs low health and a random roll below the configured chance; a chance of
            // 0.25 starts a hunt on about one think in four.
            if (starving && entity.m_217043_().m_188500_() < MemeConfig.INSTANCE.hungerHuntChance.get()) {
                hunt(level, entity, tag, gameTime);
                return;
            }
        } else if (tryEatMagicFood(level, entity, tag)) {
            // A full mob still eats magic food it holds or finds nearby.
            return;
        }
        // Reached when nothing was eaten or hunted; starve itself does nothing for a mob that is
        // not hungry.
        starve(level, entity, tag, gameTime);
    }

    /**
     * Two-phase eating: walk to the food first, and only swallow it (a real,
     * destructive meal) once actually in mouth range. Returns true once
     * something was eaten.
     */
    private static boolean tryFinishEating(ServerLevel level, LivingEntity entity, CompoundTag tag) {
        if (tag.m_128403_(TAG_FOOD_ENTITY)) {
            UUID targetId = tag.m_128342_(TAG_FOOD_ENTITY);
            Entity target = level.m_8791_(targetId);
            if (target == null || !target.m_6084_()) {
                tag.m_128473_(TAG_FOOD_ENTITY);
                // A vanished target ends a magic-food chase too.
                tag.m_128473_(TAG_MAGIC_CHASE);
                return false;
            }
            moveTo(entity, target.m_20182_());
            // 6.0 is compared with a squared distance, so the mob must be within about 2.45 blocks
            // to eat.
            if (entity.m_20280_(target) > 6.0) {
                return false;
            }
            // Targets that are not items, which here means poop chosen by tryEatSomething, are
            // worth a flat 20.
            int nutrition = 20;
            if (target instanceof ItemEntity item) {
                ItemStack stack = item.m_32055_();
                // Only one unit of the ground stack is eaten; the rest stays on the ground, and
                // the item entity is removed once the stack is empty.
                ItemStack one = stack.m_255036_(1);
                nutrition = nutritionOf(one);
                applyItemEffect(level, entity, one);
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    item.m_146870_();
                } else {
                    // The shrunk stack is written back to the item entity after its count changed.
                    item.m_32045_(stack);
                }
            } else {
                target.m_146870_();
                // A mob eating poop ends up smelling of it.
                if (MemeConfig.INSTANCE.hungerPoopStinks.get()) {
                    entity.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(),
                            20 * Math.max(5, MemeConfig.INSTANCE.stenchSeconds.get() / 2), 0, false, true));
                }
            }
            // This eat overload always shows crumbs of one fixed item, whatever was actually
            // eaten.
            eat(level, entity, target.m_20182_());
            addSatiety(entity, nutrition);
            tag.m_128473_(TAG_FOOD_ENTITY);
            tag.m_128473_(TAG_MAGIC_CHASE);
            return true;
        }
        if (tag.m_128441_(TAG_FOOD_POS)) {
            // The block is re-checked on each call. A cake, one of the four grass blocks, a crop
            // that its own check reports as ripe, or a berry bush at age 2 or more still counts;
            // anything else drops the target.
            BlockPos pos = BlockPos.m_122022_(tag.m_128454_(TAG_FOOD_POS));
            BlockState state = level.m_8055_(pos);
            boolean isCake = state.m_60713_(Blocks.f_50145_);
            boolean isResourceGrass = state.m_60713_(Blocks.f_50034_)
                    || state.m_60713_(Blocks.f_50359_)
                    || state.m_60713_(Blocks.f_50035_)
                    || state.m_60713_(Blocks.f_50360_);
            boolean ripe = isCake || isResourceGrass || (state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state))
                    || (state.m_60713_(Blocks.f_50685_) && state.m_61143_(SweetBerryBushBlock.f_57244_) >= 2);
            if (!ripe) {
                tag.m_128473_(TAG_FOOD_POS);
                return false;
            }
            moveTo(entity, Vec3.m_82512_(pos));
            // 9.0 is a squared block distance, so the mob must be within 3 blocks of the food,
            // measured from the mob's block position.
            if (entity.m_20183_().m_123331_(pos) > 9.0) {
                return false;
            }
            // A cake is eaten one slice per call. Each bite below 6 adds 8 satiety and leaves the
            // block, and the call at 6 bites removes it for 40, so a fresh cake gives 6 × 8 + 40 =
            // 88 over seven meals.
            if (isCake) {
                int bites = state.m_61143_(CakeBlock.f_51180_);
                if (bites >= 6) {
                    level.m_7471_(pos, false);
                    eat(level, entity, Vec3.m_82512_(pos));
                    addSatiety(entity, 40);
                } else {
                    level.m_46597_(pos, state.m_61124_(CakeBlock.f_51180_, bites + 1));
                    level.m_5594_(null, pos, SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.7F, 1.2F);
                    addSatiety(entity, 8);
                }
            } else {
                // Grass and crops are broken without drops; grass gives 10 satiety and crops or
                // berries give 35.
                level.m_46961_(pos, false);
                eat(level, entity, Vec3.m_82512_(pos));
                addSatiety(entity, isResourceGrass ? 10 : 35);
            }
            tag.m_128473_(TAG_FOOD_POS);
            return true;
        }
        return false;
    }

    /**
     * Searches in this order: hands, bag, nearest food item, nearest ripe crop, nearest grass
     * block, then poop. Each target found is stored before tryFinishEating runs, so a mob that is
     * out of reach keeps walking on later ticks through the pending-meal step in tick.
     */
    private static boolean tryEatSomething(ServerLevel level, LivingEntity entity, CompoundTag tag, long gameTime) {
        // 1. Whatever is already held, or in a companion's bag, goes down
        //    immediately without having to search the world for anything.
        if (eatFromHands(level, entity) || eatFromBag(level, entity)) {
            return true;
        }
        // The radius is at least 2 blocks, so a zero or negative config value still searches
        // nearby.
        double radius = Math.max(2.0, MemeConfig.INSTANCE.hungerSeekRadius.get());
        // 2. Otherwise walk to the nearest food item, ripe crop or grass.
        List<ItemEntity> items = level.m_6443_(ItemEntity.class,
                entity.m_20191_().m_82400_(radius), item -> item.m_6084_() && isFood(item.m_32055_()));
        ItemEntity bestItem = nearest(entity, items, Entity::m_20182_);
        if (bestItem != null) {
            tag.m_128362_(TAG_FOOD_ENTITY, bestItem.m_20148_());
            moveTo(entity, bestItem.m_20182_());
            return tryFinishEating(level, entity, tag);
        }
        BlockPos best = findRipeCrop(level, entity, radius);
        if (best != null) {
            tag.m_128356_(TAG_FOOD_POS, best.m_121878_());
            moveTo(entity, Vec3.m_82512_(best));
            return tryFinishEating(level, entity, tag);
        }
        BlockPos grass = findGrassBlock(level, entity, radius);
        if (grass != null) {
            tag.m_128356_(TAG_FOOD_POS, grass.m_121878_());
            moveTo(entity, Vec3.m_82512_(grass));
            return tryFinishEating(level, entity, tag);
        }
        // Poop is only considered below half health, the same threshold tick uses for starving.
        if (entity.m_21223_() >= entity.m_21233_() * 0.5F) {
            return false;
        }
        // 3. only as a last resort eat poop
        double poopChance = Math.max(0.0, Math.min(1.0, MemeConfig.INSTANCE.hungerPoopChance.get()));
        if (poopChance <= 0.0 || entity.m_217043_().m_188500_() >= poopChance) {
            return false;
        }
        List<PoopEntity> poops = level.m_6443_(PoopEntity.class,
                entity.m_20191_().m_82400_(radius), LivingEntity::m_6084_);
        PoopEntity bestPoop = nearest(entity, poops, Entity::m_20182_);
        if (bestPoop != null) {
            tag.m_128362_(TAG_FOOD_ENTITY, bestPoop.m_20148_());
            moveTo(entity, bestPoop.m_20182_());
            return tryFinishEating(level, entity, tag);
        }
        return false;
    }

    /**
     * Deals repeated damage once a hungry mob has gone too long without eating. The wait is at
     * least 10 seconds: 30 configured seconds means 600 ticks after last-ate, then one hit every
     * 400 ticks while the mob stays hungry.
     */
    private static void starve(ServerLevel level, LivingEntity entity, CompoundTag tag, long gameTime) {
        if (!isHungry(entity)) {
            return;
        }
        long lastAte = tag.m_128454_(TAG_LAST_ATE);
        long starveAfter = Math.max(10, MemeConfig.INSTANCE.hungerStarveSeconds.get()) * 20L;
        // Zero means no meal time was ever recorded, so the clock starts now instead of dealing
        // damage at once.
        if (lastAte == 0L) {
            tag.m_128356_(TAG_LAST_ATE, gameTime);
            return;
        }
        if (gameTime - lastAte < starveAfter) {
            return;
        }
        if (gameTime < tag.m_128454_(TAG_NEXT_STARVE)) {
            return;
        }
        tag.m_128356_(TAG_NEXT_STARVE, gameTime + 400L);
        // A zero or negative damage setting turns starvation damage off, but the 400-tick timer
        // still moves forward.
        float damage = (float) Math.max(0.0, MemeConfig.INSTANCE.hungerStarveDamage.get());
        if (damage > 0.0F) {
            entity.m_6469_(level.m_269111_().m_269064_(), damage);
            level.m_8767_(ParticleTypes.f_123762_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_(), entity.m_20189_(), 4, 0.2, 0.2, 0.2, 0.01);
        }
    }

    /**
     * Tracks one prey by UUID across calls. When the tracked prey is gone or dead, the mob gets
     * the configured satiety, at least 1, as if it had eaten it, and then picks a new nearest
     * prey; if none is found, the hunt stays cleared.
     */
    private static void hunt(ServerLevel level, LivingEntity entity, CompoundTag tag, long gameTime) {
        UUID preyId = tag.m_128403_(TAG_HUNT) ? tag.m_128342_(TAG_HUNT) : null;
        LivingEntity prey = preyId == null ? null : findEntity(level, preyId);
        if (prey == null || !prey.m_6084_()) {
            // Only a tracked prey that is now gone counts as a meal, not
            // just acquiring a new chase target.
            if (preyId != null) {
                addSatiety(entity, Math.max(1, MemeConfig.INSTANCE.hungerHuntSatiety.get()));
                tag.m_128473_(TAG_HUNT);
            }
            prey = findPrey(level, entity);
            if (prey == null) {
                return;
            }
            tag.m_128362_(TAG_HUNT, prey.m_20148_());
        }
        moveTo(entity, prey.m_20182_());
        // Reach is a squared distance of 6. Each call in reach hits for at least 0.5 damage, and
        // the sound plays only when the hit lands.
        if (entity.m_20280_(prey) <= 6.0) {
            float damage = (float) Math.max(0.5, MemeConfig.INSTANCE.hungerHuntDamage.get());
            if (prey.m_6469_(level.m_269111_().m_269333_(entity), damage)) {
                level.m_5594_(null, prey.m_20183_(), SoundEvents.f_12313_, SoundSource.HOSTILE, 0.7F, 1.1F);
            }
        }
    }

    /**
     * Looks for the UUID in every level of the server, so prey in another level is still found;
     * only a match that is a living entity and still alive is returned.
     */
    private static LivingEntity findEntity(ServerLevel level, UUID id) {
        for (ServerLevel server : level.m_7654_().m_129785_()) {
            Entity entity = server.m_8791_(id);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                return living;
            }
        }
        return null;
    }

    /**
     * Prey is the nearest living entity that is not the mob itself, a player or poop, searched
     * within a radius of at least 4 blocks.
     */
    private static LivingEntity findPrey(ServerLevel level, LivingEntity entity) {
        double radius = Math.max(4.0, MemeConfig.INSTANCE.hungerSeekRadius.get());
        List<LivingEntity> others = level.m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(radius), other -> other != entity && other.m_6084_()
                        && !(other instanceof Player) && !(other instanceof PoopEntity));
        return nearest(entity, others, Entity::m_20182_);
    }

    /**
     * Linear scan by squared distance from the mob; an empty list gives null, and on ties the
     * earlier element is kept.
     */
    private static <T> T nearest(LivingEntity entity, List<T> list, Positioned<T> position) {
        T best = null;
        double bestDistance = Double.MAX_VALUE;
        for (T item : list) {
            double distance = entity.m_20182_().m_82557_(position.position(item));
            if (distance < bestDistance) {
                best = item;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Only a Mob can navigate; any other living entity stays where it is. Mobs move at a speed
     * factor of 1.2.
     */
    private static void moveTo(LivingEntity entity, Vec3 pos) {
        if (entity instanceof Mob mob) {
            mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 1.2D);
        }
    }

    /** A laxative eaten as food still fires its laxative effect, not just nutrition. */
    private static void applyItemEffect(ServerLevel level, LivingEntity entity, ItemStack food) {
        if (food.m_150930_(ModItems.SUPER_JET_XIEYAO.get())) {
            PoopManager.applyJet(level, entity, 60, MemeConfig.INSTANCE.jetLaxativeShots.get());
        } else if (food.m_150930_(ModItems.XIEYAO.get()) || food.m_150930_(ModItems.SUPER_XIEYAO.get())) {
            PoopManager.applyLaxative(level, entity, food.m_150930_(ModItems.SUPER_XIEYAO.get()), 60,
                    MemeConfig.INSTANCE.superLaxativeBurstTicks.get(),
                    MemeConfig.INSTANCE.superLaxativeIntervalTicks.get());
        } else {
            // Any other item runs its own item hook with the single eaten stack; anything it
            // throws is swallowed, so a failing item cannot break the hunger tick.
            try {
                food.m_41720_().m_5922_(food, level, entity);
            } catch (Throwable ignored) {
            }
        }
    }

    /** Fed by hand: the mob eats the item and is filled up completely. */
    public static boolean feed(LivingEntity entity, ItemStack stack) {
        if (!enabled() || entity instanceof Player || !entity.m_6084_() || stack.m_41619_()) {
            return false;
        }
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        ItemStack one = stack.m_255036_(1);
        eat(level, entity, entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.6, 0.0), one);
        applyItemEffect(level, entity, one);
        setSatiety(entity, MAX_SATIETY);
        entity.getPersistentData().m_128356_(TAG_LAST_ATE, level.m_46467_());
        entity.m_21195_(ModEffects.HUNGRY.get());
        level.m_8767_(ParticleTypes.f_123750_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_(), entity.m_20189_(),
                5, 0.3, 0.3, 0.3, 0.02);
        return true;
    }

    /**
     * Checks the hands in enum order and eats one unit from the first food stack, shrinking the
     * held stack in place.
     */
    private static boolean eatFromHands(ServerLevel level, LivingEntity entity) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = entity.m_21120_(hand);
            if (!isFood(stack)) {
                continue;
            }
            ItemStack eaten = stack.m_255036_(1);
            stack.m_41774_(1);
            eat(level, entity, entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.6, 0.0), eaten);
            addSatiety(entity, nutritionOf(eaten));
            applyItemEffect(level, entity, eaten);
            return true;
        }
        return false;
    }

    /**
     * An Awei draws from its work storage in BAG_FOODS order, and a villager scans its inventory
     * slots from 0; other entities have no bag. Only one unit is eaten per call.
     */
    private static boolean eatFromBag(ServerLevel level, LivingEntity entity) {
        if (entity instanceof AweiEntity awei) {
            for (Item item : BAG_FOODS) {
                // The count check skips take for items that are not held, and take must also
                // report success before anything is eaten.
                if (awei.work().count(item) > 0 && awei.work().take(item, 1)) {
                    ItemStack eaten = new ItemStack(item);
                    eat(level, entity, entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.6, 0.0), eaten);
                    addSatiety(entity, nutritionOf(eaten));
                    applyItemEffect(level, entity, eaten);
                    return true;
                }
            }
            return false;
        }
        if (entity instanceof Villager villager) {
            SimpleContainer inventory = villager.m_35311_();
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8020_(i);
                // Villagers only eat *real* food in their inventory; the
                // broader "anything goes when hungry" rule applies to loose
                // items in the world, not to a villager rummaging its own bag.
                if (!isRealFood(stack)) {
                    continue;
                }
                ItemStack eaten = stack.m_255036_(1);
                stack.m_41774_(1);
                // Marks the inventory as changed after the slot was shrunk.
                inventory.m_6596_();
                eat(level, entity, entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.6, 0.0), eaten);
                addSatiety(entity, nutritionOf(eaten));
                applyItemEffect(level, entity, eaten);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Edible items plus six fixed extras; unlike isFood, it ignores the eat-anything option and
     * the mod's own items.
     */
    private static boolean isRealFood(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41720_().m_41472_()) {
            return true;
        }
        return stack.m_150930_(Items.f_42502_) || stack.m_150930_(Items.f_42575_) || stack.m_150930_(Items.f_42589_)
                || stack.m_150930_(Items.f_42718_) || stack.m_150930_(Items.f_42730_) || stack.m_150930_(Items.f_42455_);
    }

    /**
     * Magic food is eaten even without hunger: held or in a villager's
     * inventory it goes down at once, and lying on the ground within
     * {@code hungerSeekRadius} the mob walks over to it like real food.
     */
    public static boolean isMagicFood(ItemStack stack) {
        // Exactly six mod items count, and an empty stack never does.
        if (stack.m_41619_()) {
            return false;
        }
        Item item = stack.m_41720_();
        return item == ModItems.MODOU.get() || item == ModItems.SUPER_MODOU.get()
                || item == ModItems.REVERSE_MODOU.get() || item == ModItems.SUPER_REVERSE_MODOU.get()
                || item == ModItems.SIBERIAN_SOUP.get() || item == ModItems.SUPER_XIEYAO_BORSCHT.get();
    }

    /**
     * Called only when the mob is not hungry. A ground find sets the magic-chase flag, so tick
     * keeps calling tryFinishEating for it even at full satiety; the flag is cleared when the meal
     * ends or the item vanishes.
     */
    private static boolean tryEatMagicFood(ServerLevel level, LivingEntity entity, CompoundTag tag) {
        // 1. Already within reach: same as food to hands, no hunger requirement.
        Vec3 pos = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.6, 0.0);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = entity.m_21120_(hand);
            if (!isMagicFood(stack)) {
                continue;
            }
            ItemStack eaten = stack.m_255036_(1);
            stack.m_41774_(1);
            eat(level, entity, pos, eaten);
            addSatiety(entity, nutritionOf(eaten));
            applyItemEffect(level, entity, eaten);
            return true;
        }
        if (entity instanceof Villager villager) {
            SimpleContainer inventory = villager.m_35311_();
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8020_(i);
                if (!isMagicFood(stack)) {
                    continue;
                }
                ItemStack eaten = stack.m_255036_(1);
                stack.m_41774_(1);
                inventory.m_6596_();
                eat(level, entity, pos, eaten);
                addSatiety(entity, nutritionOf(eaten));
                applyItemEffect(level, entity, eaten);
                return true;
            }
        }
        // 2. Not in reach: find one lying on the ground and walk toward it.
        double radius = Math.max(2.0, MemeConfig.INSTANCE.hungerSeekRadius.get());
        List<ItemEntity> items = level.m_6443_(ItemEntity.class,
                entity.m_20191_().m_82400_(radius), item -> item.m_6084_() && isMagicFood(item.m_32055_()));
        ItemEntity best = nearest(entity, items, Entity::m_20182_);
        if (best == null) {
            return false;
        }
        tag.m_128362_(TAG_FOOD_ENTITY, best.m_20148_());
        tag.m_128379_(TAG_MAGIC_CHASE, true);
        moveTo(entity, best.m_20182_());
        return tryFinishEating(level, entity, tag);
    }

    // Foods an Awei takes from its bag, tried in this order.
    private static final Item[] BAG_FOODS = {
            Items.f_42406_, Items.f_42405_, Items.f_42619_, Items.f_42620_, Items.f_42732_
    };

    /**
     * With eat-anything on, every non-empty stack counts, so a hungry mob will swallow any loose
     * or held item. Otherwise edible items, six fixed extras and five mod items count.
     */
    private static boolean isFood(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (MemeConfig.INSTANCE.hungerEatAnything.get()) {
            return true;
        }

        if (stack.m_41720_().m_41472_()) {
            return true;
        }

        return stack.m_150930_(Items.f_42502_) || stack.m_150930_(Items.f_42575_) || stack.m_150930_(Items.f_42589_)
                || stack.m_150930_(Items.f_42718_) || stack.m_150930_(Items.f_42730_) || stack.m_150930_(Items.f_42455_)
                || stack.m_150930_(ModItems.FUTEJIA.get()) || stack.m_150930_(ModItems.SHENG_GUA_DAN_ZI.get())
                || stack.m_150930_(ModItems.XIEYAO.get()) || stack.m_150930_(ModItems.SUPER_XIEYAO.get())
                || stack.m_150930_(ModItems.SUPER_JET_XIEYAO.get());
    }

    /**
     * Two fixed items give 40 and 15. Other edible items give ten times their food value, at least
     * 10, so a value of 6 gives 60 and a value of 0 gives 10. Items that are not edible give 10
     * for three listed items and 5 for anything else.
     */
    private static int nutritionOf(ItemStack stack) {
        if (stack.m_150930_(Items.f_42502_)) {
            return 40;
        }
        if (stack.m_150930_(ModItems.FUTEJIA.get())) {
            return 15;
        }
        FoodProperties food = stack.m_41720_().m_41473_();
        if (food != null) {
            return Math.max(10, food.m_38744_() * 10);
        }
        return stack.m_150930_(Items.f_42589_) || stack.m_150930_(Items.f_42718_) || stack.m_150930_(Items.f_42455_) ? 10 : 5;
    }

    /**
     * Scans a box of ±range horizontally and ±2 vertically around the mob, so radius 8 checks 17 ×
     * 17 × 5 = 1445 block states; the cost grows with the square of the radius.
     */
    private static BlockPos findGrassBlock(ServerLevel level, LivingEntity entity, double radius) {
        BlockPos center = entity.m_20183_();
        int range = (int) Math.ceil(radius);
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-range, -2, -range), center.m_7918_(range, 2, range))) {
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60713_(Blocks.f_50034_) || state.m_60713_(Blocks.f_50359_)
                    || state.m_60713_(Blocks.f_50035_) || state.m_60713_(Blocks.f_50360_))) {
                continue;
            }
            double distance = center.m_123331_(pos);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }
        return best;
    }

    /**
     * Uses the same ripeness rules as tryFinishEating, except for grass, and picks the closest
     * match inside the same ±range, ±2 box.
     */
    private static BlockPos findRipeCrop(ServerLevel level, LivingEntity entity, double radius) {
        BlockPos center = entity.m_20183_();
        int range = (int) Math.ceil(radius);
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-range, -2, -range), center.m_7918_(range, 2, range))) {
            BlockState state = level.m_8055_(pos);
            boolean ripe = false;
            if (state.m_60734_() instanceof CropBlock crop) {
                ripe = crop.m_52307_(state);
            } else if (state.m_60713_(Blocks.f_50685_)) {
                ripe = state.m_61143_(SweetBerryBushBlock.f_57244_) >= 2;
            } else if (state.m_60713_(Blocks.f_50145_)) { // a placed cake always counts
                ripe = true;
            }
            if (!ripe) {
                continue;
            }
            // Distance is measured from the mob's current block, the same point as center.
            double distance = entity.m_20183_().m_123331_(pos);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = pos.m_7949_();
            }
        }
        return best;
    }

    /**
     * Plays only the sound and crumb effects, always with crumbs of one fixed item.
     */
    private static void eat(ServerLevel level, LivingEntity entity, Vec3 at) {
        eat(level, entity, at, new ItemStack(Items.f_42406_));
    }

    /** Eating sounds plus crumbs of the food item flying off. */
    private static void eat(ServerLevel level, LivingEntity entity, Vec3 at, ItemStack food) {
        level.m_5594_(null, entity.m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.8F, 1.0F);
        level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12321_, SoundSource.NEUTRAL, 0.5F, 1.2F);
        // Particles rise 0.2 above the given point, while both sounds play at the mob's own block.
        level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, food), at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 8, 0.15, 0.15, 0.15, 0.05);
    }

    /**
     * Returns zero when no meal time was ever stored.
     */
    public static long ticksSinceEating(LivingEntity entity) {
        long lastAte = entity.getPersistentData().m_128454_(TAG_LAST_ATE);
        return lastAte <= 0L ? 0L : entity.m_9236_().m_46467_() - lastAte;
    }

    /**
     * Clamps to 0..100 but, unlike addSatiety, neither stamps last-ate nor touches the hungry
     * effect.
     */
    public static void setSatiety(LivingEntity entity, int value) {
        entity.getPersistentData().m_128405_(TAG_SATIETY, Math.max(0, Math.min(MAX_SATIETY, value)));
    }

    /**
     * Lets nearest read a position from any element type.
     */
    private interface Positioned<T> {
        Vec3 position(T value);
    }
}
