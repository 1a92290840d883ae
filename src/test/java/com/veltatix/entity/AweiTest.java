/*
 * Drives the Awei mob through the Game test harness: taming with a held item, healing, sneak-click
 * home toggling, following and teleporting, the bag menu, work and fishing around a home,
 * fighting, death and revival, and fleeing. Each test starts a fresh Game and sets the MemeConfig
 * values it depends on through Game.set before the interaction they govern. The static helpers
 * tamed, sneakClick, lastBar, count, held and slotOf are shared by the tests; tamed leaves the
 * player's main hand empty, which the bag tests rely on when they open the menu with a plain
 * click.
 */
package com.veltatix.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.veltatix.Game;
import com.veltatix.client.AweiScreen;
import com.veltatix.config.MemeConfig;
import com.veltatix.menu.AweiMenu;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class AweiTest {

    /**
     * Sets the tame chance to 1.0 so a single interaction always tames. With one item held, that
     * item is eaten, so the main hand is empty on return (tamingAndHome asserts this).
     */
    static AweiEntity tamed(Game game) {
        Game.set(MemeConfig.INSTANCE.aweiTameChance, 1.0);
        AweiEntity awei = game.spawn(ModEntities.AWEI.get(), 2, 0);
        game.hold(new ItemStack(Items.f_42406_));
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        return awei;
    }

    /**
     * Shift is held only around the one interaction, so the next interactOn is a plain click
     * again. Repeated calls toggle the home: the first sets it and the second clears it.
     */
    static void sneakClick(Game game, AweiEntity awei) {
        game.player.setShiftKeyDown(true);
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        game.player.setShiftKeyDown(false);
    }

    /**
     * Reads the newest action-bar message. If none has been sent yet, get(-1) throws instead of
     * returning null.
     */
    static String lastBar(Game game) {
        return Game.text(game.player.actionBar).get(game.player.actionBar.size() - 1);
    }

    @Test // J14: bread tames, heals; sneak-click sets/clears home; follows and teleports to her owner
    void tamingAndHome() {
        Game game = Game.start();
        AweiEntity awei = tamed(game);
        assertTrue(awei.isTamed());
        assertEquals(game.player.m_20148_(), awei.ownerUuid());
        assertEquals("Awei trusts you now!", lastBar(game));
        assertTrue(game.player.m_21205_().m_41619_(), "the bread is eaten");

        // Deals 8 damage first so the heal has room. With 2 items held, the click must raise her
        // by exactly 6 and leave 1 item, so one heal uses one item.
        awei.m_6469_(game.level.m_269111_().fall(), 8);
        float hurt = awei.m_21223_();
        game.hold(new ItemStack(Items.f_42406_, 2));
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        assertEquals(hurt + 6, awei.m_21223_(), 0.01);
        assertEquals("Awei feels better.", lastBar(game));
        assertEquals(1, game.player.m_21205_().m_41613_());

        // The first sneak-click stores her current block position as home; the second sneak-click,
        // with a home already set, clears it to null.
        sneakClick(game, awei);
        assertEquals(awei.m_20183_(), awei.home());
        assertEquals("Awei's home is set here.", lastBar(game));
        sneakClick(game, awei);
        assertNull(awei.home());
        assertEquals("Awei's home is cleared.", lastBar(game));

        // The player is 12 blocks away and gets 60 ticks, which is enough time to close in to
        // under 6 blocks on foot.
        game.player.m_6021_(12.5, 64, 0.5);
        game.tick(60);
        assertTrue(awei.m_20270_(game.player) < 6, "walks after her owner: " + awei.m_20270_(game.player));
        // At 60 blocks with only 5 ticks to move, ending under 5 blocks away cannot come from
        // walking, so it shows a teleport.
        game.player.m_6021_(60.5, 64, 0.5);
        game.tick(5);
        assertTrue(awei.m_20270_(game.player) < 5, "teleports when far: " + awei.m_20270_(game.player));
    }

    @Test // J14 rules: a failed tame still eats the bread; with a home she stays, even idle
    void tameFailAndHomeStays() {
        Game game = Game.start();
        // A chance of 0.0 forces the first tame to fail. Work is turned off so that staying at
        // home is checked while she is idle.
        Game.set(MemeConfig.INSTANCE.aweiTameChance, 0.0);
        Game.set(MemeConfig.INSTANCE.aweiWork, false);
        AweiEntity awei = game.spawn(ModEntities.AWEI.get(), 2, 0);
        game.hold(new ItemStack(Items.f_42406_, 2));
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        assertFalse(awei.isTamed());
        assertEquals("Awei isn't convinced yet.", lastBar(game));
        // The stack of 2 drops to 1 even though the tame failed, so every attempt costs an item.
        assertEquals(1, game.player.m_21205_().m_41613_());
        // Raising the chance to 1.0 makes the second click tame her, which lets the following
        // sneak-click set a home.
        Game.set(MemeConfig.INSTANCE.aweiTameChance, 1.0);
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        sneakClick(game, awei);
        game.player.m_6021_(40.5, 64, 0.5);
        game.tick(60);
        // After 60 ticks with the player 40 blocks away, a distance still over 30 means she
        // neither followed nor teleported.
        assertTrue(awei.m_20270_(game.player) > 30, "with a home she stays: " + awei.m_20270_(game.player));
    }

    /**
     * Sums the stack sizes of every slot holding the item. An empty container gives 0.
     */
    static int count(Container c, Item item) {
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) n += c.m_8020_(i).m_41613_();
        return n;
    }

    /**
     * Adds the stack on the menu cursor, so items picked up mid-transfer still count as the
     * player's. Without it, a PICKUP click would look like lost items.
     */
    static int held(Game game, Item item) {
        ItemStack carried = game.player.f_36096_.getCarried();
        return count(game.player.m_150109_(), item) + (carried.m_150930_(item) ? carried.m_41613_() : 0);
    }

    /**
     * Searches menu slots 2 through 10, the nine bag slots. fail throws, so its generic return
     * type only satisfies the compiler.
     */
    static int slotOf(AweiMenu menu, Item item) {
        for (int i = 2; i < 11; i++) if (menu.m_38853_(i).m_7993_().m_150930_(item)) return i;
        return fail(item + " is not in her bag");
    }

    @Test // J15: an empty-hand click opens her bag; clicks and shift-clicks move items in and out whole
    void bagThroughMenu() {
        Game game = Game.start();
        AweiEntity awei = tamed(game);
        Item seeds = Items.f_42404_, wheat = Items.f_42405_, lanqiu = ModItems.LANQIU.get();
        Inventory inv = game.player.m_150109_();
        inv.m_6836_(9, new ItemStack(seeds, 10));
        inv.m_6836_(10, new ItemStack(seeds, 5));
        inv.m_6836_(11, new ItemStack(lanqiu));
        inv.m_6836_(12, new ItemStack(wheat, 3));
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        AweiMenu menu = assertInstanceOf(AweiMenu.class, game.player.f_36096_);
        assertInstanceOf(AweiScreen.class, Minecraft.m_91087_().f_91080_);
        // 47 slots: the bag sits at menu indices 2 to 10, and the clicks below use inventory slots
        // 9 to 12 as menu slots 11 to 14.
        assertEquals(47, menu.f_38839_.size());

        // The two shift-clicks move 10 and then 5 seeds into the bag, and they merge into one
        // stack of 15.
        menu.clicked(11, ClickType.QUICK_MOVE, game.player);
        menu.clicked(12, ClickType.QUICK_MOVE, game.player);
        // The first PICKUP puts the item from menu slot 13 on the cursor; the second drops it into
        // bag slot 5.
        menu.clicked(13, ClickType.PICKUP, game.player);
        menu.clicked(5, ClickType.PICKUP, game.player);
        assertEquals(15, awei.work().count(seeds));
        assertEquals(1, awei.work().count(lanqiu));
        assertEquals(0, held(game, seeds) + held(game, lanqiu));

        // Wheat (3) goes on the cursor. Clicking the seeds' bag slot swaps them, so wheat goes
        // into the bag and the 15 seeds end up on the cursor, where held still counts them.
        menu.clicked(14, ClickType.PICKUP, game.player);
        menu.clicked(slotOf(menu, seeds), ClickType.PICKUP, game.player);
        assertEquals(3, awei.work().count(wheat));
        assertEquals(0, awei.work().count(seeds));
        assertEquals(15, held(game, seeds));
        // Drops the carried seeds into menu slot 14, emptied when the wheat was picked up, so the
        // cursor is clear before the shift-clicks.
        menu.clicked(14, ClickType.PICKUP, game.player);

        // Shift-clicks on bag slots send whole stacks back, leaving the bag empty and the player's
        // totals unchanged.
        menu.clicked(slotOf(menu, lanqiu), ClickType.QUICK_MOVE, game.player);
        menu.clicked(slotOf(menu, wheat), ClickType.QUICK_MOVE, game.player);
        assertTrue(awei.work().bagIsEmpty());
        assertEquals(1, held(game, lanqiu));
        assertEquals(3, held(game, wheat));
        assertEquals(15, held(game, seeds));
    }

    @Test // J15 rules: her bag holds one stack a kind (64 at most); what does not fit stays with the player
    void bagKeepsOverflow() {
        Game game = Game.start();
        AweiEntity awei = tamed(game);
        Item seeds = Items.f_42404_;
        game.player.m_150109_().m_6836_(9, new ItemStack(seeds, 60));
        game.player.m_150109_().m_6836_(10, new ItemStack(seeds, 10));
        game.player.m_150109_().m_6836_(11, new ItemStack(seeds, 5));
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        AweiMenu menu = (AweiMenu) game.player.f_36096_;
        menu.clicked(11, ClickType.QUICK_MOVE, game.player);
        menu.clicked(12, ClickType.QUICK_MOVE, game.player);
        // 60 + 10 = 70 seeds are offered, but one stack holds at most 64, so the other 6 stay in
        // the player's menu slot 12.
        assertEquals(64, awei.work().count(seeds));
        menu.clicked(13, ClickType.PICKUP, game.player);
        menu.clicked(6, ClickType.PICKUP, game.player);
        // Whatever fits after the 5 from slot 13 are dropped into bag slot 6, the total must stay
        // 60 + 10 + 5 = 75, so no seed is lost.
        assertEquals(75, awei.work().count(seeds) + held(game, seeds));
    }

    @Test // J16: with a home she harvests and replants, tills by water, plants her seeds, gathers grass, stores in a chest
    void worksAroundHome() {
        Game game = Game.start();
        // Fishing is turned off so work stays on the ground tasks checked here. A radius of 8
        // keeps every placed block within reach of the home.
        Game.set(MemeConfig.INSTANCE.aweiFishing, false);
        Game.set(MemeConfig.INSTANCE.aweiWorkRadius, 8);
        AweiEntity awei = tamed(game);
        game.player.m_150109_().m_6836_(9, new ItemStack(Items.f_42404_, 2));
        // Opens her bag and shift-clicks inventory slot 9 (menu slot 11), which gives her the 2
        // seeds she is expected to sow.
        game.player.interactOn(awei, InteractionHand.MAIN_HAND);
        game.player.f_36096_.clicked(11, ClickType.QUICK_MOVE, game.player);
        game.player.m_6915_();
        // The home is set where she stands after the menu steps, so the positions below are
        // offsets around it.
        sneakClick(game, awei);
        BlockPos crop = new BlockPos(5, 64, 0), water = new BlockPos(2, 63, 5), grass = new BlockPos(-3, 64, -3), chest = new BlockPos(0, 64, -4);
        game.level.m_46597_(crop.m_7495_(), Blocks.f_50093_.m_49966_());
        // The crop is planted on the block placed under it at age 7. The later age 0 can only come
        // from a harvest followed by a replant.
        game.level.m_46597_(crop, ((CropBlock) Blocks.f_50092_).getStateForAge(7));
        game.level.m_46597_(water, Blocks.f_49990_.m_49966_());
        game.level.m_46597_(grass, Blocks.f_50034_.m_49966_());
        game.level.m_46597_(chest, Blocks.CHEST.m_49966_());
        game.tick(300);
        assertEquals(0, ((CropBlock) Blocks.f_50092_).getAge(game.level.m_8055_(crop)), "harvested and replanted");
        int sown = 0;
        // Scans a 9x9 square at the water's height centred on the water block, counting
        // tilled-type blocks with the crop block above. At least 2 matches means both seeds were
        // sown.
        for (BlockPos p : BlockPos.m_121940_(water.m_7918_(-4, 0, -4), water.m_7918_(4, 0, 4)))
            if (game.level.m_8055_(p).m_60713_(Blocks.f_50093_) && game.level.m_8055_(p.m_7494_()).m_60713_(Blocks.f_50092_)) sown++;
        assertTrue(sown >= 2, "tilled by the water and sowed: " + sown);
        // (-4, 63, -4) lies outside that square, about 6 and 9 blocks from the water on the two
        // axes, so it must keep its original block.
        assertTrue(game.level.m_8055_(new BlockPos(-4, 63, -4)).m_60713_(Blocks.f_50440_), "no water, no tilling");
        assertTrue(game.level.m_8055_(grass).m_60795_(), "grass gathered");
        // Exactly one of the harvested item is in the chest, and her bag is empty, so the chest
        // took everything she carried.
        assertEquals(1, count((Container) game.level.m_7702_(chest), Items.f_42405_));
        assertTrue(awei.work().bagIsEmpty());
    }

    @Test // J16: fishing: she takes a rod to the water and catches fish into her bag
    void fishes() {
        Game game = Game.start();
        Game.set(MemeConfig.INSTANCE.aweiWorkRadius, 8);
        AweiEntity awei = tamed(game);
        // Only the home is set here. Fishing keeps its configured value, and the water at (2, 63,
        // 5) is within the radius of 8.
        sneakClick(game, awei);
        game.level.m_46597_(new BlockPos(2, 63, 5), Blocks.f_49990_.m_49966_());
        game.tick(20);
        assertTrue(awei.m_21205_().m_150930_(Items.f_42523_), "a rod in her empty hand");
        // Ticks one at a time for up to 400 ticks and stops as soon as anything lands in her bag.
        for (int t = 0; t < 400 && awei.work().bagIsEmpty(); t++) game.tick(1);
        // allMatch is also true for an empty bag, so the check on the next line is what proves a
        // catch.
        assertTrue(awei.work().contents().stream().allMatch(s -> List.of(Items.COD, Items.SALMON, Items.PUFFERFISH, Items.TROPICAL_FISH).contains(s.m_41720_())), "fish: " + awei.work().contents());
        assertFalse(awei.work().bagIsEmpty());
    }

    @Test // J17: picks up a better weapon, hunts a monster (kill line), dies (announce, bad luck to the killer), revives
    void fightsDiesRevives() {
        Game game = Game.start();
        Game.set(MemeConfig.INSTANCE.quotesInChat, true);
        AweiEntity awei = tamed(game);
        // The item entity is dropped about 6 blocks away. After 60 ticks she must be holding it,
        // with the checked attribute above 3.
        game.level.m_7967_(new ItemEntity(game.level, 6.5, 64, 4.5, new ItemStack(ModItems.XIGUA_DAO.get())));
        game.tick(60);
        assertTrue(awei.m_21205_().m_150930_(ModItems.XIGUA_DAO.get()));
        assertTrue(game.chatHas("归我了"));
        assertTrue(awei.m_21133_(Attributes.f_22281_) > 3);

        Zombie zombie = game.spawn(EntityType.ZOMBIE, -6, 3);
        // Sets the zombie's value to 4 through m_21153_ so it falls within the 150 ticks.
        zombie.m_21153_(4);
        game.tick(150);
        assertFalse(zombie.m_6084_());
        assertTrue(game.chatHas("解决了") || game.chatHas("别惹阿伟"), "kill line");

        awei.m_21153_(1);
        // Sets her value to 1 through m_21153_. Up to five attacks land 10 ticks apart, and the
        // loop stops once she is no longer alive.
        for (int i = 0; i < 5 && awei.m_6084_(); i++) {
            game.player.attack(awei);
            game.tick(10);
        }
        assertFalse(awei.m_6084_());
        assertTrue(game.chatHas("[Awei] "), "death announce");
        assertTrue(game.player.m_21023_(MobEffects.f_19590_), "bad luck to the killer");
        // After 480 ticks no Awei is within 5 blocks of where she fell. 20 ticks later one is, so
        // she revives inside that window.
        game.tick(480);
        assertTrue(game.level.m_45976_(AweiEntity.class, awei.m_20191_().m_82400_(5)).isEmpty());
        game.tick(20);
        AweiEntity back = game.level.m_45976_(AweiEntity.class, awei.m_20191_().m_82400_(5)).get(0);
        assertTrue(back.isTamed());
        assertEquals(game.player.m_20148_(), back.ownerUuid());
        // The revived Awei keeps the same owner and the weapon she picked up.
        assertTrue(back.m_21205_().m_150930_(ModItems.XIGUA_DAO.get()));
    }

    @Test // J17 rules: a wild Awei runs from a monster; a tamed one, hurt low, hides in a roofed spot and heals there
    void fleesAndHides() {
        Game game = Game.start();
        Game.set(MemeConfig.INSTANCE.quotesInChat, true);
        // A wild Awei 4 blocks from a zombie. After 40 ticks she has no target and is over 6
        // blocks away, so she ran instead of fighting.
        AweiEntity wild = game.spawn(ModEntities.AWEI.get(), 20, 0);
        Zombie near = game.spawn(EntityType.ZOMBIE, 24, 0);
        game.tick(40);
        assertNull(wild.m_5448_());
        assertTrue(wild.m_20270_(near) > 6, "ran off: " + wild.m_20270_(near));

        AweiEntity awei = tamed(game);
        // The stone at (-6, 66, 0) roofs the spot below it. The later check wants her within 1
        // block, by squared distance, of (-5.5, 64, 0.5).
        game.level.m_46597_(new BlockPos(-6, 66, 0), Blocks.STONE.m_49966_());
        Zombie zombie = game.spawn(EntityType.ZOMBIE, 3, 4);
        // A hit of 14 attributed to the zombie drops her low enough that 2 ticks later she is
        // hiding.
        awei.m_6469_(game.level.m_269111_().m_269333_(zombie), 14);
        float low = awei.m_21223_();
        game.tick(2);
        assertTrue(awei.isHiding());
        assertTrue(awei.m_20182_().m_82557_(new Vec3(-5.5, 64, 0.5)) < 1, "under the roof: " + awei.m_20182_());
        assertEquals("Awei runs off to hide!", lastBar(game));
        assertTrue(game.chatHas("我先躲一下") || game.chatHas("撑不住了"), "flee line");
        game.tick(100);
        // After 100 ticks under cover she has more health than just after the hit.
        assertTrue(awei.m_21223_() > low, "heals while hidden");
    }
}
