package com.veltatix.poop;

import static com.veltatix.poop.PoopToiletTest.bowl;
import static com.veltatix.poop.PoopToiletTest.poops;
import static com.veltatix.poop.PoopToiletTest.toilet;
import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.JianmaoEntity;
import com.veltatix.entity.LaxativePotionEntity;
import com.veltatix.entity.SeatEntity;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

class LaxativeTest {

    /**
     * Holds a stack of 2 and uses it on the target. The returned stack shows 1 left after an
     * accepted dose and 2 after a refused one.
     */
    static ItemStack feed(Game g, RegistryObject<Item> item, Entity target) {
        ItemStack stack = g.hold(new ItemStack(item.get(), 2));
        g.player.interactOn(target, InteractionHand.MAIN_HAND);
        return stack;
    }

    // J34: eating one laxative uses one, says so, and the eater poops after the delay (super sprays, jet fires);
    // a second one while the first is pending is refused and kept
    @Test
    void eatenLaxativeMakesTheEaterPoop() {
        // Each laxative runs in a fresh game, so a dose pending from one kind cannot affect the
        // next.
        for (RegistryObject<Item> item : List.of(ModItems.XIEYAO, ModItems.SUPER_XIEYAO, ModItems.SUPER_JET_XIEYAO)) {
            Game g = Game.start();
            g.hold(new ItemStack(item.get(), 3));
            g.use(41);
            // Three held and two left: the first eat used exactly one.
            assertEquals(2, g.player.m_21205_().m_41613_(), item.getId().toString());
            assertTrue(g.chatHas("You ate a"));
            g.use(40);
            // The second eat while the first is pending is refused, so the count stays at 2.
            assertEquals(2, g.player.m_21205_().m_41613_(), item.getId().toString());
            assertTrue(g.chatHas("already has a laxative working"));
            // Nothing has dropped yet. The poops only appear within the following 200 ticks.
            assertTrue(poops(g).isEmpty());
            g.tick(200);
            int n = poops(g).size();
            // Expected counts per kind: the plain one gives 1, super sprays more than 3, and jet
            // fires exactly 7.
            if (item == ModItems.XIEYAO) assertEquals(1, n);
            else if (item == ModItems.SUPER_XIEYAO) assertTrue(n > 3);
            else {
                assertEquals(7, n);
                // The bound is 2.5 squared, so at least one jet poop must land over 2.5 blocks
                // from the player.
                assertTrue(poops(g).stream().anyMatch(p -> p.m_20280_(g.player) > 2.5 * 2.5));
            }
        }
    }

    // J35: a fed mob walks to a free toilet, sits and empties into the bowl
    @Test
    void fedMobUsesTheToilet() {
        Game g = Game.start();
        // The toilet is 8 blocks along x, so the cow has to walk to reach it.
        BlockPos pos = toilet(g, 8);
        Cow cow = g.spawn(EntityType.f_20557_, 0, 2);
        assertEquals(1, feed(g, ModItems.XIEYAO, cow).m_41613_());
        assertTrue(g.chatHas("You fed"));
        g.tick(120);
        // Within 120 ticks the cow has walked over and rides the toilet's seat entity.
        assertInstanceOf(SeatEntity.class, cow.m_20202_());
        g.tick(60);
        assertEquals(1, bowl(g, pos).poops());
        // After emptying into the bowl the cow is off the seat, and nothing landed on the ground.
        assertFalse(cow.m_20159_());
        assertTrue(poops(g).isEmpty());
    }

    // J35 rule: a dosed mob that is hungry beside a free toilet goes to eat instead of standing stuck at it
    @Test
    void hungryMobLeavesTheToiletToEat() {
        Game g = Game.start();
        toilet(g, 8);
        Cow cow = g.spawn(EntityType.f_20557_, 8, 1);
        feed(g, ModItems.XIEYAO, cow);
        // Zero satiety makes the dosed cow hungry while it already stands beside the toilet.
        Hunger.setSatiety(cow, 0);
        // The bread lies 6 blocks off. Its removal within 60 ticks shows the cow left the toilet
        // to eat.
        ItemEntity bread = new ItemEntity(g.level, cow.m_20185_(), 64, cow.m_20189_() + 6, new ItemStack(Items.f_42406_));
        g.level.m_7967_(bread);
        g.tick(60);
        assertTrue(bread.isRemoved());
    }

    // J35 rules: a pending laxative refuses a second (item kept); with no toilet the mob poops where it stands
    @Test
    void pendingLaxativeAndNoToilet() {
        Game g = Game.start();
        Cow cow = g.spawn(EntityType.f_20557_, 0, 2);
        ItemStack stack = feed(g, ModItems.XIEYAO, cow);
        // A second dose on the same cow while the first is still pending.
        g.player.interactOn(cow, InteractionHand.MAIN_HAND);
        // One of the two is still held, so the refused dose was not used up.
        assertEquals(1, stack.m_41613_());
        assertTrue(g.chatHas("already has a laxative working"));
        // This world has no toilet, so the single poop must land near the cow.
        g.tick(170);
        assertEquals(1, poops(g).size());
        assertTrue(poops(g).get(0).m_20280_(cow) < 4);
    }

    // J35 (issue 13 items 1, 4): super_xieyao doses a meme mob; a dosed mob saved and reloaded still seeks the toilet
    @Test
    void memeMobDosedAndReloadedMobSeeks() {
        Game g = Game.start();
        JianmaoEntity cat = g.spawn(ModEntities.JIANMAO.get(), 0, 3);
        feed(g, ModItems.SUPER_XIEYAO, cat);
        assertTrue(g.chatHas("super laxative"));
        assertTrue(PoopManager.hasLaxative(cat));
        // The toilet is placed after the cat is dosed. Only the cow's dose is followed to the
        // bowl.
        BlockPos pos = toilet(g, 8);
        Cow cow = g.spawn(EntityType.f_20557_, 0, -2);
        feed(g, ModItems.XIEYAO, cow);
        // saveWithoutId leaves out the id that EntityType.create needs, so the id is added back by
        // hand.
        CompoundTag tag = cow.saveWithoutId(new CompoundTag());
        tag.m_128359_("id", "minecraft:cow");
        // The original cow is removed. The cow that reaches the bowl comes only from the saved
        // tag, so the dose must survive saving.
        cow.m_146870_();
        Cow loaded = (Cow) EntityType.create(tag, g.level).orElseThrow();
        g.level.m_7967_(loaded);
        g.tick(170);
        assertEquals(1, bowl(g, pos).poops());
    }

    // J36: each potion is thrown and its splash doses every living within the radius; players hit are told
    @Test
    void potionSplashDosesAround() {
        for (RegistryObject<Item> item : List.of(ModItems.XIEYAO_POTION, ModItems.SUPER_XIEYAO_POTION,
                ModItems.SUPER_JET_XIEYAO_POTION)) {
            Game g = Game.start();
            Cow cow = g.spawn(EntityType.f_20557_, 2, 0);
            g.player.m_146926_(90f);
            g.hold(new ItemStack(item.get()));
            g.use(0);
            assertTrue(g.player.m_21205_().m_41619_());
            // Exactly one thrown potion is in flight within 8 blocks right after the throw.
            assertEquals(1, g.level.m_45976_(LaxativePotionEntity.class, new AABB(g.player.m_20183_()).m_82400_(8)).size());
            g.tick(20);
            assertTrue(Game.text(g.player.actionBar).get(0).startsWith("You were splashed"), item.getId().toString());
            // Ticks one at a time and stops at the first poop, because the three kinds may fire at
            // different times within the 200 ticks.
            for (int t = 0; t < 200 && poops(g).isEmpty(); t++) g.tick(1);
            assertTrue(poops(g).stream().anyMatch(p -> p.m_20280_(cow) < 4));
            // The thrower stands inside the splash too, so it is dosed as well.
            assertTrue(poops(g).stream().anyMatch(p -> p.m_20280_(g.player) < 4));
        }
    }

    // J37: desperate mobs outnumber free toilets -> rush broadcast; a desperate mob elbows the seated one off
    @Test
    void rushAndBrawl() {
        Game g = Game.start();
        // A delay of 2000 keeps both cows waiting, so the rush and the brawl happen before either
        // one poops.
        Game.set(MemeConfig.INSTANCE.laxativeDelayTicks, 2000);
        toilet(g, 4);
        Cow first = g.spawn(EntityType.f_20557_, 4, 1);
        feed(g, ModItems.XIEYAO, first);
        g.tick(30);
        assertInstanceOf(SeatEntity.class, first.m_20202_());
        // The second cow is dosed while the first is seated. Within 5 ticks it takes the seat from
        // the first.
        Cow second = g.spawn(EntityType.f_20557_, 3, 2);
        feed(g, ModItems.XIEYAO, second);
        g.tick(5);
        assertFalse(first.m_20202_() instanceof SeatEntity);
        assertInstanceOf(SeatEntity.class, second.m_20202_());
        g.tick(40);
        // The rush counts both cows as desperate, even though one of them is seated.
        assertTrue(g.chatHas("Toilet rush!") && g.chatHas("2 are desperate"));
    }

    // J37: a player sitting first shortens a desperate rival's fuse; the rival finds the toilet occupied
    @Test
    void playerSitsFirst() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.laxativeDelayTicks, 400);
        // A second server player, dosed below, acts as the rival.
        ServerPlayer rival = new ServerPlayer(g.server, g.level, "Rival");
        g.server.m_6846_().placeNewPlayer(rival);
        feed(g, ModItems.XIEYAO, rival);
        BlockPos pos = toilet(g, 2);
        g.tick(2);
        // Dev sits first. The rival's fuse is then shortened, so a poop appears within 205 ticks
        // instead of the 400-tick delay.
        g.useOn(pos);
        assertTrue(Game.text(rival.actionBar).contains("Dev got the toilet first! Hold it in..."));
        g.tick(205);
        assertFalse(poops(g).isEmpty());
        // The rival's own click on the occupied seat is turned away.
        rival.gameMode.useItemOn(rival, g.level, ItemStack.f_41583_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos));
        assertTrue(Game.text(rival.actionBar).contains("This toilet is occupied!"));
    }

    // J37 rule: a new world starts without the last world's desperate mobs
    @Test
    void rushForgetsTheStoppedWorld() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.laxativeDelayTicks, 2000);
        feed(g, ModItems.XIEYAO, g.spawn(EntityType.f_20557_, 0, 2));
        feed(g, ModItems.XIEYAO, g.spawn(EntityType.f_20557_, 0, -2));
        g.tick(5);
        // A restart must forget the two cows dosed in the old world. With only one cow dosed here,
        // no rush may be announced.
        g = Game.start();
        Game.set(MemeConfig.INSTANCE.laxativeDelayTicks, 2000);
        feed(g, ModItems.XIEYAO, g.spawn(EntityType.f_20557_, 0, 2));
        g.tick(81);
        assertFalse(g.chatHas("Toilet rush!"));
    }
}
