/*
 * Drives the mod's mobs through a started Game: each test spawns them at offsets from the player,
 * advances ticks and then checks chat, speech bubbles, recorded sounds, effects, targets and
 * positions. Every test starts its own Game, and the only shared inputs are config values set
 * through Game.set. The private helpers gather cows or demons within 40 blocks of the player, pick
 * the first of six effects the player has, add a one-off +1000 attribute bonus before a finishing
 * hit, and round-trip an entity through saved data the way a chunk unload and reload does.
 */
package com.veltatix.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.client.ClientSpeechBubbles;
import com.veltatix.config.MemeConfig;
import com.veltatix.poop.PoopManager;
import com.veltatix.poop.ShitDemon;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModSounds;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class MemeMobsThirdTest {

    // J26: join alarm; hurt -> mama cry, panic away, the cows nearby bite the culprit
    @Test
    void niulaiAlarmsCriesPanicsAndSetsCowsOnHerCulprit() {
        Game g = Game.start();
        NiulaiEntity niulai = g.spawn(ModEntities.NIULAI.get(), 4, 0);
        // The alarm is checked straight after the spawn with no tick, so it must be sent while the
        // entity joins the level.
        assertTrue(g.chatHas("Niulai"));
        // This cow stands six blocks beyond Niulai; the final check that the player's health fell
        // below 20 is what shows it bit the culprit.
        g.spawn(EntityType.f_20557_, 10, 0);
        g.player.attack(niulai);
        // The bubble is read with no tick after the hit, so the cry must be registered during the
        // attack itself.
        assertEquals(List.of("妈妈！妈妈！"), ClientSpeechBubbles.get(niulai.m_19879_()).lines());
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == ModSounds.NIULAI_MAMA.get()));
        double near = niulai.m_20270_(g.player);
        g.tick(100);
        // Over 100 ticks she must end more than 4 blocks further from the player than she was just
        // after the hit.
        assertTrue(niulai.m_20270_(g.player) > near + 4);
        assertTrue(g.player.m_21223_() < 20);
    }

    // Niulai's herd call: with no cows near, 3-6 angry cows rise for a player culprit, once per cooldown; none for a mob
    @Test
    void niulaiRaisesCowsOnlyForPlayersOncePerCooldown() {
        Game g = Game.start();
        NiulaiEntity niulai = g.spawn(ModEntities.NIULAI.get(), 4, 0);
        Villager villager = g.spawn(EntityType.VILLAGER, 6, 0);
        // A villager-sourced hit for 1 makes her panic, but with a mob as culprit no cows may
        // rise, so the count stays 0.
        niulai.m_6469_(g.level.m_269111_().m_269333_(villager), 1);
        assertTrue(niulai.isPanicking());
        assertEquals(0, cows(g).size());
        g.tick(20);
        g.player.attack(niulai);
        List<Cow> risen = cows(g);
        assertTrue(risen.size() >= 3 && risen.size() <= 6, "cows: " + risen.size());
        assertTrue(risen.stream().allMatch(CowHerd::isAngry));
        // The risen cows are removed so the second hit starts with no cows near; that hit raises
        // none, which shows the cooldown is longer than the 20 ticks in between.
        risen.forEach(Entity::m_146870_);
        g.tick(20);
        g.player.attack(niulai);
        assertEquals(0, cows(g).size());
    }

    // issue 13 item 4: cows saved and reloaded still answer Niulai
    @Test
    void reloadedCowsStillAnswerNiulai() {
        Game g = Game.start();
        // The cow is saved and rebuilt before Niulai exists, so her call has to reach it from
        // loaded data; a cow already nearby also means no extra cows rise, leaving exactly 1.
        reload(g, g.spawn(EntityType.f_20557_, 8, 0));
        g.player.attack(g.spawn(ModEntities.NIULAI.get(), 4, 0));
        assertEquals(1, cows(g).size());
        g.tick(60);
        assertTrue(g.player.m_21223_() < 20);
    }

    // J27: rides a free horse now and then, looks at cats, click -> appraisal of the held item
    @Test
    void dingzhenRidesAFreeHorseLooksAtCatsAndAppraises() {
        Game g = Game.start();
        // Builds a two-block-high stone ring around x=20 at Chebyshev distance 4: dx=4, dz=1 gives
        // max 4 and becomes wall, while dx=3, dz=3 gives 3 and stays open, penning the mobs
        // inside.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) == 4) {
                    g.level.setBlock(new BlockPos(20 + dx, 64, dz), Blocks.STONE.m_49966_(), 3);
                    g.level.setBlock(new BlockPos(20 + dx, 65, dz), Blocks.STONE.m_49966_(), 3);
                }
            }
        }
        DingzhenEntity dingzhen = g.spawn(ModEntities.DINGZHEN.get(), 20, 0);
        g.spawn(EntityType.CAT, 21, 1);
        // After 101 ticks beside the cat a speech bubble must exist for him.
        g.tick(101);
        assertNotNull(ClientSpeechBubbles.get(dingzhen.m_19879_()));
        // The tamed horse is a decoy; the later assertSame requires him to mount only the untamed
        // one.
        g.spawn(EntityType.HORSE, 18, 2).setTamed(true);
        Horse free = g.spawn(EntityType.HORSE, 18, -2);
        // Riding happens only now and then, so the loop allows up to 4000 ticks and stops as soon
        // as he is riding.
        for (int i = 0; i < 4000 && !dingzhen.m_20159_(); i++) g.tick(1);
        assertSame(free, dingzhen.m_20202_());
        g.hold(new ItemStack(Items.f_42415_));
        g.player.interactOn(dingzhen, InteractionHand.MAIN_HAND);
        // The expected text is built from the stack's own display name, so it matches whatever
        // name the item resolves to.
        assertTrue(g.chatHas("Ding Zhen appraises " + new ItemStack(Items.f_42415_).m_41786_().getString()));
        g.hold(ItemStack.f_41583_);
        g.player.interactOn(dingzhen, InteractionHand.MAIN_HAND);
        assertTrue(g.chatHas("Ding Zhen appraises your empty hand"));
    }

    // J28: vacuums drops and drops them on death, whistles up silverfish, squats, drinks vodka
    @Test
    void maoziVacuumsWhistlesSquatsDrinksAndDropsLoot() {
        Game g = Game.start();
        g.player.setGameMode(GameType.CREATIVE);
        MaoziEntity maozi = g.spawn(ModEntities.MAOZI.get(), 4, 0);
        // Three items are dropped; 21 ticks later the entity must be gone, vacuumed up by Maozi.
        ItemEntity drop = g.player.m_36176_(new ItemStack(Items.f_42415_, 3), true);
        g.tick(21);
        assertTrue(drop.isRemoved());
        g.player.interactOn(maozi, InteractionHand.MAIN_HAND);
        // The whistle is checked as any silverfish within 8 blocks of his bounding box.
        assertFalse(g.level.m_45976_(Silverfish.class, maozi.m_20191_().m_82400_(8)).isEmpty());
        // He must be squatting after 400 more ticks and tipsy after another 400.
        g.tick(400);
        assertTrue(maozi.isSquatting());
        g.tick(400);
        assertTrue(maozi.m_21023_(ModEffects.TIPSY.get()));
        kill(g, maozi);
        // On death the vacuumed stack must come back whole, count 3, within 3 blocks of him.
        assertTrue(g.level.m_45976_(ItemEntity.class, maozi.m_20191_().m_82400_(3)).stream()
                .anyMatch(i -> i.m_32055_().m_150930_(Items.f_42415_) && i.m_32055_().m_41613_() == 3));
    }

    // J28 rule: with maoziStealsDrops off he leaves the drops alone but still squats
    @Test
    void maoziWithoutStealingStillSquats() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.maoziStealsDrops, false);
        MaoziEntity maozi = g.spawn(ModEntities.MAOZI.get(), 4, 0);
        // The drop is placed 2 blocks from him directly, not thrown by the player.
        ItemEntity drop = new ItemEntity(g.level, maozi.m_20185_() + 2, 64, maozi.m_20189_(), new ItemStack(Items.f_42415_));
        g.level.m_7967_(drop);
        // 421 ticks covers both the 21-tick vacuum window and the 400 ticks to the squat used in
        // the previous test.
        g.tick(421);
        assertFalse(drop.isRemoved());
        assertTrue(maozi.isSquatting());
    }

    // J29: first join -> an effect for every player + announce, not again after a reload; emerald -> gacha; death -> offline
    @Test
    void bvvdUpdatesEveryoneOnceGivesGachaAndGoesOffline() {
        Game g = Game.start();
        BvvdEntity bvvd = g.spawn(ModEntities.BVVD.get(), 3, 0);
        // 30 × 60 × 20 = 36000 ticks at 20 per second; the 20-tick slack allows for time already
        // elapsed since the effect was applied.
        assertTrue(versionEffect(g).m_19557_() >= 30 * 60 * 20 - 20); // a 30-minute effect
        assertEquals(1, Game.text(g.player.chat).stream().filter(s -> s.contains("Version update!")).count());
        // The count stays at 1 after the reload, so the first-join flag must survive in the saved
        // data.
        bvvd = reload(g, bvvd);
        assertEquals(1, Game.text(g.player.chat).stream().filter(s -> s.contains("Version update!")).count());
        ItemStack emerald = g.hold(new ItemStack(Items.f_42616_));
        g.player.interactOn(bvvd, InteractionHand.MAIN_HAND);
        assertTrue(emerald.m_41619_());
        // The held emerald has been consumed, so any non-empty slot left must be the gacha prize.
        assertTrue(g.player.m_150109_().items.stream().anyMatch(s -> !s.m_41619_()));
        kill(g, bvvd);
        assertTrue(g.chatHas("bvvd has gone offline."));
    }

    // J30: enough poops coalesce into a shimo (pile gone, chat); its death leaves inert poops; a new world has no cooldown
    @Test
    void shitDemonRisesFromPileAndLeavesInertPoops() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.shitDemonThreshold, 3);
        List<PoopEntity> pile = Stream.of(10, 11, 12).map(x -> g.spawn(ModEntities.POOP.get(), x, 0)).toList();
        // Three poops with threshold 3 must merge within 61 ticks.
        g.tick(61);
        List<ShitDemonEntity> demons = demons(g);
        assertEquals(1, demons.size());
        assertTrue(pile.stream().allMatch(Entity::isRemoved));
        assertTrue(g.chatHas("3 poops piled up and a Poop Demon rose"));
        kill(g, demons.get(0));
        List<PoopEntity> left = g.level.m_45976_(PoopEntity.class, g.player.m_20191_().m_82400_(40));
        // The pile was already removed, so all 8 poops found within 40 blocks of the player come
        // from the demon's death.
        assertEquals(8, left.size());
        assertTrue(left.stream().allMatch(ShitDemon::isInert));
        assertTrue(g.chatHas("The Poop Demon is defeated!"));
        Game next = Game.start(); // a new world, its clock back at 0, isn't held back by the last world's cooldown
        Game.set(MemeConfig.INSTANCE.shitDemonThreshold, 3);
        Stream.of(10, 11, 12).forEach(x -> next.spawn(ModEntities.POOP.get(), x, 0));
        next.tick(61);
        assertEquals(1, demons(next).size());
    }

    // Shimo: piledriver grab/rise/slam on its target, stench on itself, the aura scares other mobs away
    @Test
    void shimoPiledrivesItsTargetAndStinks() {
        Game g = Game.start();
        ShitDemonEntity shimo = g.spawn(ModEntities.SHIMO.get(), 30, 0);
        Cow cow = g.spawn(EntityType.f_20557_, 32, 0);
        Villager villager = g.spawn(EntityType.VILLAGER, 30, 8);
        boolean grabbed = false;
        double top = 0;
        for (int i = 0; i < 100; i++) {
            g.tick(1);
            grabbed |= shimo.isThrowing();
            top = Math.max(top, cow.m_20186_());
        }
        assertTrue(grabbed);
        assertTrue(top > 74, "cow lifted to " + top);
        assertFalse(cow.m_6084_());
        assertFalse(shimo.isThrowing());
        assertTrue(shimo.m_21023_(ModEffects.STENCH.get()));
        // The villager starts 8 blocks away and must be driven beyond 16.
        assertTrue(villager.m_20270_(shimo) > 16);
    }

    // ShitDemon rules: no second demon near a standing one; inert poops don't count toward the threshold
    @Test
    void guardedOrInertPilesRaiseNoDemon() {
        Game g = Game.start();
        g.player.setGameMode(GameType.CREATIVE);
        Game.set(MemeConfig.INSTANCE.shitDemonThreshold, 3);
        // Cooldown 0 means only the guard rule can block a second demon here.
        Game.set(MemeConfig.INSTANCE.shitDemonCooldownTicks, 0);
        Stream.of(10, 11, 12).forEach(x -> g.spawn(ModEntities.POOP.get(), x, 0));
        g.tick(61);
        assertEquals(1, demons(g).size());
        // These poops sit a few blocks from the standing demon and must stay alive without
        // merging.
        List<PoopEntity> guarded = Stream.of(18, 19, 20).map(x -> g.spawn(ModEntities.POOP.get(), x, 0)).toList();
        g.tick(21);
        assertEquals(1, demons(g).size());
        assertTrue(guarded.stream().allMatch(Entity::m_6084_));
        g.spawn(ModEntities.POOP.get(), 70, 0);
        g.spawn(ModEntities.POOP.get(), 71, 0);
        // Two live poops and one inert one far from the demon: only 2 count toward the threshold
        // of 3, so no demon rises.
        PoopManager.spawnInertPoop(g.level, 72.5, 64, 0.5, 0);
        g.tick(21);
        assertEquals(1, demons(g).size());
    }

    private static List<Cow> cows(Game g) {
        return g.level.m_45976_(Cow.class, g.player.m_20191_().m_82400_(40));
    }

    private static List<ShitDemonEntity> demons(Game g) {
        return g.level.m_45976_(ShitDemonEntity.class, g.player.m_20191_().m_82400_(40));
    }

    /**
     * Returns null when the player has none of the six, so the caller's duration check then
     * throws.
     */
    private static MobEffectInstance versionEffect(Game g) {
        return Stream.of(MobEffects.f_19596_, MobEffects.f_19598_, MobEffects.f_19600_, MobEffects.f_19613_,
                MobEffects.f_19599_, MobEffects.f_19612_).map(g.player::m_21124_).filter(Objects::nonNull)
                .findFirst().orElse(null);
    }

    /** A strong player's hit. */
    private static void kill(Game g, Mob mob) {
        g.player.m_21051_(Attributes.f_22281_).m_22118_(new AttributeModifier(UUID.randomUUID(), "test",
                1000, AttributeModifier.Operation.ADDITION));
        g.player.attack(mob);
        assertFalse(mob.m_6084_());
    }

    /** Save and reload, as a chunk unload and load does. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reload(Game g, T entity) {
        // EntityType.create reads the type from "id", which saveWithoutId leaves out, so the
        // registry key is written back.
        CompoundTag tag = entity.saveWithoutId(new CompoundTag());
        tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString());
        entity.m_146870_();
        // One tick lets the removal go through before the copy is added.
        g.tick(1);
        T back = (T) EntityType.create(tag, g.level).orElseThrow();
        g.level.m_7967_(back);
        return back;
    }
}
