/*
 * Checks how poops, hunger, washing, farmer villagers and reloaded mobs behave in the world, each
 * test from a fresh Game. Tests tune MemeConfig values with Game.set, raising chances to 1.0,
 * shortening timers or switching features off, so random or slow behaviour happens within a
 * bounded number of ticks; they then assert on entity removal, block states, effects, targets and
 * chat or action bar lines. The farmer helper builds a villager with a set profession beside the
 * origin, reload saves an entity to NBT and adds a copy so behaviour can be checked across a save,
 * and ALL is the search box for item and poop entities.
 */
package com.veltatix.poop;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.FirecrackerEntity;
import com.veltatix.entity.NiulaiEntity;
import com.veltatix.entity.PoopEntity;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class PoopWorldTest {

    // J38: a poop stinks whoever stands on it and teaches the cows around it to run away
    @Test
    void poopStinksAndScares() {
        Game game = Game.start();
        PoopEntity poop = game.spawn(ModEntities.POOP.get(), 0, 0);
        // One cow 2 blocks off on each side of the poop; after 100 ticks each must be more than 5
        // away, past the poop's reach.
        List<Cow> cows = List.of(game.spawn(EntityType.f_20557_, 2, 0), game.spawn(EntityType.f_20557_, -2, 0),
                game.spawn(EntityType.f_20557_, 0, 2), game.spawn(EntityType.f_20557_, 0, -2));
        game.tick(100);
        assertTrue(game.player.m_21023_(ModEffects.STENCH.get()));
        assertTrue(cows.stream().allMatch(c -> c.m_20270_(poop) > 5)); // out of the poop's reach
    }

    // J38: now and then a step on it draws aggro: a mob that can attack targets the stepper
    @Test
    void steppingSometimesDrawsAggro() {
        Game game = Game.start();
        // Decompose is off so the poop stays for the whole loop below, which may run up to 6000
        // ticks.
        Game.set(MemeConfig.INSTANCE.poopDecompose, false);
        game.spawn(ModEntities.POOP.get(), 0, 0);
        Wolf wolf = game.spawn(EntityType.f_20499_, 6, 0);
        // MULTIPLY_TOTAL multiplies by 1 plus the amount, so -1 scales the attribute to zero; the
        // modifier is named tied.
        wolf.m_21051_(Attributes.f_22279_).m_22118_(new AttributeModifier(UUID.randomUUID(), "tied", -1, AttributeModifier.Operation.MULTIPLY_TOTAL));
        // The loop stops at the first tick a FART_2 sound is recorded, the point where a step set
        // the aggro off, and gives up after 6000 ticks; the wolf's target is checked afterwards.
        for (int i = 0; i < 6000 && game.level.sounds.stream().noneMatch(s -> s.what() == ModSounds.FART_2.get()); i++) game.tick(1);
        assertSame(game.player, wolf.m_5448_());
    }

    // J38: after its time the poop is gone and the bare dirt around it has turned to grass
    @Test
    void poopDecomposesIntoGrass() {
        Game game = Game.start();
        // Equal min and max make the decompose time exactly 100 ticks, so the 120 ticks below
        // leave 20 of margin.
        Game.set(MemeConfig.INSTANCE.poopDecomposeMinTicks, 100);
        Game.set(MemeConfig.INSTANCE.poopDecomposeMaxTicks, 100);
        PoopEntity poop = game.spawn(ModEntities.POOP.get(), 3, 0);
        // The dirt sits at offset (1, -1, 0) from the poop's block, one step aside and one down.
        BlockPos dirt = poop.m_20183_().m_7918_(1, -1, 0);
        game.level.m_46597_(dirt, Blocks.f_50493_.m_49966_());
        game.tick(120);
        assertTrue(poop.isRemoved());
        assertTrue(game.level.m_8055_(dirt).m_60713_(Blocks.f_50440_));
    }

    // J38: bianpao on a poop plants one firecracker (none with poop off, no second) that blows it up after the fuse
    @Test
    void plantedFirecrackerBlowsPoop() {
        Game game = Game.start();
        PoopEntity poop = game.spawn(ModEntities.POOP.get(), 2, 0);
        game.hold(new ItemStack(ModItems.BIANPAO.get(), 2));
        // Worked sequence: the first interaction, with poop disabled, only replies with the
        // refusal; the second plants; the third is refused as a duplicate, so of the 2 bianpao
        // exactly one is used.
        Game.set(MemeConfig.INSTANCE.poopEnabled, false);
        game.player.interactOn(poop, InteractionHand.MAIN_HAND);
        Game.set(MemeConfig.INSTANCE.poopEnabled, true);
        game.player.interactOn(poop, InteractionHand.MAIN_HAND);
        game.player.interactOn(poop, InteractionHand.MAIN_HAND);
        assertEquals(List.of("Pooping is disabled.", "Firecracker planted! It blows in 8 seconds.",
                "A firecracker is already planted on this poop."), Game.text(game.player.chat));
        assertEquals(1, game.player.m_21205_().m_41613_());
        // Ticking to 5 before the fuse checks the poop is still there; the next 10 ticks run 5
        // past the fuse.
        game.tick(FirecrackerEntity.POOP_FUSE_TICKS - 5);
        assertTrue(poop.m_6084_());
        game.tick(10);
        assertTrue(poop.isRemoved());
        assertTrue(game.player.m_21023_(ModEffects.STENCH.get()));
        assertTrue(game.player.m_21223_() < 20);
    }

    // J39: each poop of a dosed cow costs satiety -> hungry; any item offered to the hungry cow feeds it, and it doesn't starve
    @Test
    void poopingMakesHungryAndFeedingFills() {
        Game game = Game.start();
        // A cost of 60 per poop lets the poops from one laxative within 200 ticks make the cow
        // hungry.
        Game.set(MemeConfig.INSTANCE.hungerPerPoop, 60);
        Cow cow = game.spawn(EntityType.f_20557_, 2, 0);
        game.hold(new ItemStack(ModItems.XIEYAO.get()));
        game.player.interactOn(cow, InteractionHand.MAIN_HAND);
        game.tick(200);
        assertFalse(game.level.m_45976_(PoopEntity.class, ALL).isEmpty());
        assertTrue(cow.m_21023_(ModEffects.HUNGRY.get()));
        // Two of a plain item, of which one must be used, show that any offered item feeds the
        // hungry cow once.
        game.hold(new ItemStack(Items.f_42413_, 2));
        game.player.interactOn(cow, InteractionHand.MAIN_HAND);
        assertFalse(cow.m_21023_(ModEffects.HUNGRY.get()));
        assertEquals(1, game.player.m_21205_().m_41613_());
        assertEquals(List.of("It gobbles it up gratefully."), Game.text(game.player.actionBar));
        float health = cow.m_21223_();
        // The starve settings come after the feeding; 300 ticks are 15 seconds, longer than the
        // 10-second window, so unchanged health shows the fed cow does not starve.
        Game.set(MemeConfig.INSTANCE.hungerStarveSeconds, 10);
        Game.set(MemeConfig.INSTANCE.hungerStarveDamage, 1.0);
        game.tick(300);
        assertFalse(cow.m_21023_(ModEffects.HUNGRY.get()));
        assertEquals(health, cow.m_21223_()); // a fed cow doesn't starve
    }

    // J39: a hungry mob eats what it holds (by the food's nutrition), its inventory, food on the ground, a ripe crop
    // and grass
    @Test
    void hungryMobsFindFood() {
        Game game = Game.start();
        Cow[] cows = new Cow[4];
        for (int i = 0; i < 4; i++) {
            // x = 40 * i - 60 gives -60, -20, 20 and 60 at z 30, 40 blocks apart, so each cow only
            // reaches its own food source; all fit inside the ±100 ALL box.
            cows[i] = game.spawn(EntityType.f_20557_, 40 * i - 60, 30);
            Hunger.setSatiety(cows[i], 0);
        }
        // Worked numbers: cows[0] starts at 50 and must end at 80 after eating one of its 2 held
        // items, so that food is worth 30 here; the villager goes from 50 to 100 on one from slot
        // 0, worth 50.
        Hunger.setSatiety(cows[0], 50);
        cows[0].m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42619_, 2));
        Villager villager = game.spawn(EntityType.VILLAGER, 0, -30);
        Hunger.setSatiety(villager, 50);
        villager.m_35311_().m_6836_(0, new ItemStack(Items.f_42406_, 2));
        // Placed 3 blocks east of cows[1] at y 64 as the food on the ground.
        ItemEntity bread = new ItemEntity(game.level, cows[1].m_20185_() + 3, 64, cows[1].m_20189_(), new ItemStack(Items.f_42406_));
        game.level.m_7967_(bread);
        // The wheat and grass positions lie 3 blocks east of cows[2] and cows[3]; the crop is set
        // to age 7 through getStateForAge.
        BlockPos wheat = cows[2].m_20183_().m_7918_(3, 0, 0), grass = cows[3].m_20183_().m_7918_(3, 0, 0);
        game.level.m_46597_(wheat, ((CropBlock) Blocks.f_50092_).getStateForAge(7));
        game.level.m_46597_(grass, Blocks.f_50034_.m_49966_());
        game.tick(100);
        assertEquals(1, cows[0].m_21205_().m_41613_());
        assertEquals(80, Hunger.satiety(cows[0]));
        assertEquals(1, villager.m_35311_().m_8020_(0).m_41613_());
        assertEquals(100, Hunger.satiety(villager));
        assertTrue(bread.isRemoved());
        assertTrue(game.level.m_8055_(wheat).m_60795_());
        assertTrue(game.level.m_8055_(grass).m_60795_());
    }

    // J39: a starving mob below half health hunts another
    @Test
    void starvingMobHunts() {
        Game game = Game.start();
        // Chance 1.0 makes the hunt certain once the wolf qualifies; the prey is only 2 blocks
        // off, so 60 ticks are enough.
        Game.set(MemeConfig.INSTANCE.hungerHuntChance, 1.0);
        Wolf wolf = game.spawn(EntityType.f_20499_, 20, 0);
        Cow prey = game.spawn(EntityType.f_20557_, 22, 0);
        Hunger.setSatiety(wolf, 0);
        wolf.m_21153_(2);
        game.tick(60);
        assertTrue(prey.m_21223_() < prey.m_21233_());
    }

    // J39: magic food feeds any mob, hungry or not; a plain item does nothing to a full one
    @Test
    void magicFoodFeedsAnyMob() {
        Game game = Game.start();
        Cow cow = game.spawn(EntityType.f_20557_, 2, 0);
        // A single plain item offered to a full cow is kept (count stays 1); the magic item that
        // follows is used up and gives GIANT.
        game.hold(new ItemStack(Items.f_42413_));
        game.player.interactOn(cow, InteractionHand.MAIN_HAND);
        assertEquals(1, game.player.m_21205_().m_41613_());
        game.hold(new ItemStack(ModItems.MODOU.get()));
        game.player.interactOn(cow, InteractionHand.MAIN_HAND);
        assertTrue(game.player.m_21205_().m_41619_());
        assertTrue(cow.m_21023_(ModEffects.GIANT.get()));
        assertEquals(List.of("It gobbles it up gratefully."), Game.text(game.player.actionBar));
    }

    // J40: a water bucket washes a stinking villager: bucket emptied, gossip for the washer
    @Test
    void bathWashesVillager() {
        Game game = Game.start();
        Villager villager = game.spawn(EntityType.VILLAGER, 2, 0);
        villager.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 2000));
        game.hold(new ItemStack(Items.f_42447_));
        game.player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertFalse(villager.m_21023_(ModEffects.STENCH.get()));
        assertTrue(game.player.m_21205_().m_150930_(Items.f_42446_));
        // The expected 20 is written as 4 × 5: getReputation weights MAJOR_POSITIVE gossip by 5,
        // so the wash adds a gossip value of 4.
        assertEquals(4 * 5, villager.m_35517_().getReputation(game.player.m_20148_(), t -> t == GossipType.MAJOR_POSITIVE));
        assertEquals(List.of("The villager is clean and grateful."), Game.text(game.player.actionBar));
    }

    // J40: with bathVillagerGossip 0 the wash (and a feeding) gives no gossip
    @Test
    void noGossipWhenZero() {
        Game game = Game.start();
        // With 0, neither the wash nor the later feeding may add reputation of any type; satiety 0
        // and one tick make the villager accept the plain item.
        Game.set(MemeConfig.INSTANCE.bathVillagerGossip, 0);
        Villager villager = game.spawn(EntityType.VILLAGER, 2, 0);
        villager.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 2000));
        game.hold(new ItemStack(Items.f_42447_));
        game.player.interactOn(villager, InteractionHand.MAIN_HAND);
        Hunger.setSatiety(villager, 0);
        game.tick(1);
        game.hold(new ItemStack(Items.f_42413_));
        game.player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertEquals(List.of("The villager is clean and grateful.", "The villager will remember your kindness."),
                Game.text(game.player.actionBar));
        assertEquals(0, villager.m_35517_().getReputation(game.player.m_20148_(), t -> true));
    }

    // J40: a washed monster leaves its washer alone and later steps in when the washer is hurt
    @Test
    void washedMonsterProtects() {
        Game game = Game.start();
        // Chance 1.0 makes the protection certain; after 40 ticks the washed zombie must have no
        // target, showing it leaves its washer alone.
        Game.set(MemeConfig.INSTANCE.bathProtectChance, 1.0);
        Zombie washed = game.spawn(EntityType.ZOMBIE, 2, 0);
        washed.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 2000));
        game.hold(new ItemStack(Items.f_42447_));
        game.player.interactOn(washed, InteractionHand.MAIN_HAND);
        game.tick(40);
        assertNull(washed.m_5448_());
        Zombie attacker = game.spawn(EntityType.ZOMBIE, -2, 0);
        // Waits up to 200 ticks, stopping as soon as the washed zombie picks any target, which
        // must then be the attacker spawned on the other side.
        for (int i = 0; i < 200 && washed.m_5448_() == null; i++) game.tick(1);
        assertSame(attacker, washed.m_5448_());
        assertTrue(Game.text(game.player.actionBar).get(1).contains(" steps in against "));
    }

    // J41: a farmer carries a poop to a full composter and empties it into bone meal
    @Test
    void farmerComposts() {
        Game game = Game.start();
        Villager farmer = farmer(game);
        PoopEntity poop = game.spawn(ModEntities.POOP.get(), 6, 0);
        // The composter at (3, 64, 4) is set to level 8; the farmer stands 4 blocks away and the
        // poop at x 6. After 200 ticks the level must be 0 with the dropped item lying inside ALL.
        BlockPos full = new BlockPos(3, 64, 4);
        game.level.m_46597_(full, Blocks.f_50715_.m_49966_().m_61124_(ComposterBlock.f_51913_, 8));
        game.tick(200);
        assertTrue(poop.isRemoved());
        assertEquals(0, game.level.m_8055_(full).m_61143_(ComposterBlock.f_51913_));
        assertFalse(game.level.m_6443_(ItemEntity.class, ALL, e -> e.m_32055_().m_150930_(Items.f_42499_)).isEmpty());
    }

    // J41: a farmer cooks vegetables into bread and tosses it to the player
    @Test
    void farmerCooksAndGifts() {
        Game game = Game.start();
        // Throw chance 1.0 makes the toss certain; all 3 items must be used, and the result must
        // appear as exactly one stack, counted in the inventory or on the ground, because the toss
        // may not have been picked up yet.
        Game.set(MemeConfig.INSTANCE.farmerThrowChance, 1.0);
        Villager farmer = farmer(game);
        farmer.m_35311_().m_19173_(new ItemStack(Items.f_42405_, 3));
        game.tick(100);
        assertEquals(0, farmer.m_35311_().m_18947_(Items.f_42405_));
        assertEquals(List.of("A farmer tossed you some fresh bread!"), Game.text(game.player.actionBar));
        assertEquals(1, game.player.m_150109_().items.stream().filter(s -> s.m_150930_(Items.f_42406_)).count()
                + game.level.m_6443_(ItemEntity.class, ALL, e -> e.m_32055_().m_150930_(Items.f_42406_)).size());
    }

    // J42: reloaded villagers and golems still flee a stinking player, a reloaded cow still answers Niulai
    @Test
    void stenchAndHerdAfterReload() {
        Game game = Game.start();
        // Every mob is reloaded before the test, so the flee and herd behaviour must come from
        // state that survives a save and load.
        Villager villager = reload(game, game.spawn(EntityType.VILLAGER, 3, 0));
        IronGolem golem = reload(game, game.spawn(EntityType.IRON_GOLEM, -3, 0));
        Cow cow = reload(game, game.spawn(EntityType.f_20557_, 0, 6));
        NiulaiEntity niulai = game.spawn(ModEntities.NIULAI.get(), 0, 3);
        game.player.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 2000));
        game.tick(100);
        assertTrue(villager.m_20270_(game.player) > 10);
        assertTrue(golem.m_20270_(game.player) > 10);
        game.player.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 0));
        game.player.attack(niulai);
        game.tick(100);
        assertTrue(game.player.m_21223_() < 20);
        // The reloaded copy, not the discarded original, must be the entity recorded against the
        // player after the Niulai attack.
        assertSame(cow, game.player.m_21188_());
    }

    // J42 rule: once the stench is gone the villager stops fleeing, though the player is still near
    @Test
    void fleeEndsWithTheStench() {
        Game game = Game.start();
        Villager villager = game.spawn(EntityType.VILLAGER, 3, 0);
        game.player.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 2000));
        // The stench lasts only 8 ticks before removal; 60 ticks later the villager must still be
        // within 20, so it stopped running once the effect ended.
        game.tick(8);
        game.player.m_21195_(ModEffects.STENCH.get());
        game.tick(60);
        assertTrue(villager.m_20270_(game.player) < 20, "distance " + villager.m_20270_(game.player));
    }

    private static Villager farmer(Game game) {
        // Built directly instead of through game.spawn so its villager data is set before it joins
        // the level, at the block centre 3.5, 0.5.
        Villager farmer = EntityType.VILLAGER.m_20615_(game.level);
        farmer.setVillagerData(new VillagerData(VillagerProfession.f_35590_));
        farmer.m_6034_(3.5, 64, 0.5);
        game.level.m_7967_(farmer);
        return farmer;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reload(Game game, T e) {
        // The id is set by hand because saveWithoutId leaves it out and EntityType.create needs it
        // to pick the type.
        CompoundTag tag = e.saveWithoutId(new CompoundTag());
        tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).toString());
        // The original is discarded and given a tick to leave the level before the copy, which
        // carries the same UUID from the tag, is added.
        e.m_146870_();
        game.tick(1);
        // The cast holds because create builds the type named by the id taken from the entity's
        // own type.
        T copy = (T) EntityType.create(tag, game.level).orElseThrow();
        game.level.m_7967_(copy);
        return copy;
    }

    /**
     * ±100 across covers the hunger cows at x ±60 and the farmer tests' drops.
     */
    private static final AABB ALL = new AABB(-100, 0, -100, 100, 200, 100);
}
