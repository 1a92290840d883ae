package com.veltatix.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.config.MemeConfig;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Tests for the second batch of meme mobs, each driving its own Game tick by tick and checking
 * chat, sounds and entity state.
 */
class MemeMobsSecondTest {

    /**
     * Quotes must reach chat so script() can read them; ambient quotes are turned off so stray
     * lines can't break the exact order that melonShowdown compares.
     */
    static Game chatGame() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.quotesInChat, true);
        Game.set(MemeConfig.INSTANCE.ambientQuotes, false);
        return g;
    }

    /**
     * Script lines without a text key never show up in chat, so they are left out of the expected
     * chat order. Their sounds are still checked separately.
     */
    static final List<String> LINES = MelonShowdown.SCRIPT.stream().filter(l -> l.textKey() != null)
            .map(l -> Component.m_237115_(l.textKey()).getString()).toList();

    static List<String> script(Game g) {
        // Keeps only chat messages that end in "> " plus a script line, so other chat is ignored
        // whoever the speaker is.
        return Game.text(g.player.chat).stream().flatMap(s -> LINES.stream().filter(l -> s.endsWith("> " + l))).toList();
    }

    static int count(Game g, Item item) {
        // Adds up stack sizes over every inventory slot, so items spread across several stacks are
        // still all counted.
        return g.player.m_150109_().items.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    /** A calm Haoge 6 blocks from Huaqiang, once Huaqiang's cooldown after spawning is over. */
    static HaogeEntity calmHaoge(Game g, HuaqiangEntity hq) {
        g.tick(100);
        // Huaqiang sits 3 blocks east of the player and Haoge spawns 3 blocks west, which gives
        // the 6-block gap.
        hq.m_6021_(g.player.m_20185_() + 3, 64, g.player.m_20189_());
        return g.spawn(ModEntities.HAOGE.get(), -3, 0);
    }

    static long melons(Game g) {
        int n = 0;
        // A 25×5×25 box (y 62 to 66) that takes in the whole melon floor laid at y 63.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-12, 62, -12), new BlockPos(12, 66, 12)))
            if (g.level.m_8055_(p).m_60713_(Blocks.f_50186_)) n++;
        return n;
    }

    // J18: a calm Haoge near Huaqiang -> the melon script in order, then the stall is smashed and both rampage
    @Test
    void melonShowdown() {
        Game g = chatGame();
        // A 25×25 floor of melons, 625 blocks, so the smashed stall shows up as a drop in the
        // count.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++)
            g.level.setBlock(new BlockPos(x, 63, z), Blocks.f_50186_.m_49966_(), 3);
        HuaqiangEntity hq = g.spawn(ModEntities.HUAQIANG.get(), 3, 0);
        HaogeEntity hg = calmHaoge(g, hq);
        // Allows up to 1500 ticks for the whole script and stops as soon as Haoge turns hostile.
        for (int i = 0; i < 1500 && !hg.isHostile(); i++) g.tick(1);
        // 625 placed minus the 5 that the smash removes.
        assertEquals(625 - 5, melons(g));
        assertTrue(hq.isHostile());
        assertSame(hq, hg.m_5448_());
        assertEquals(LINES, script(g));
        List<Object> sounds = MelonShowdown.SCRIPT.stream().map(l -> (Object) l.sound().get()).toList();
        // Other sounds are filtered out, but the script's sounds must appear in exactly the
        // script's order.
        assertEquals(sounds, g.level.sounds.stream().map(s -> s.what()).filter(sounds::contains).toList());
    }

    // J18/J19 branch: hurting Haoge mid-script starts the fallout at once and drops the rest of the script; a Haoge near joins the
    // rampage and pelts Huaqiang with melons
    @Test
    void showdownHurtMidScript() {
        Game g = chatGame();
        HuaqiangEntity hq = g.spawn(ModEntities.HUAQIANG.get(), 3, 0);
        HaogeEntity hg = calmHaoge(g, hq);
        // Stops after two spoken lines, so the hit lands in the middle of the script.
        for (int i = 0; i < 400 && script(g).size() < 2; i++) g.tick(1);
        assertEquals(2, script(g).size());
        HaogeEntity neighbour = g.spawn(ModEntities.HAOGE.get(), 0, 12);
        g.player.attack(hg);
        assertTrue(hg.isHostile() && hq.isHostile() && neighbour.isHostile());
        g.tick(40);
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.f_12473_));
        g.tick(200);
        // After another 240 ticks there are still only two lines, so the rest of the script was
        // dropped and not just delayed.
        assertEquals(2, script(g).size());
    }

    // J19: click -> merchant menu with the melon offer; trades give xp and level him up; the leftover payment gets a refusal
    @Test
    void haogeTrade() {
        Game g = chatGame();
        HaogeEntity hg = g.spawn(ModEntities.HAOGE.get(), 2, 0);
        g.tick(5);
        g.player.m_150109_().m_36054_(new ItemStack(Items.f_42616_, 7));
        g.player.interactOn(hg, InteractionHand.MAIN_HAND);
        MerchantMenu menu = assertInstanceOf(MerchantMenu.class, g.player.f_36096_);
        MerchantOffer melon = hg.m_6616_().get(0);
        assertTrue(melon.getCostA().m_150930_(Items.f_42616_) && melon.getResult().m_150930_(Blocks.f_50186_.m_5456_()));
        int offers = hg.m_6616_().size();
        // In a merchant menu, slots 3 to 38 are the player inventory. Quick-moving the payment
        // sends it into the trade input slots.
        for (int i = 3; i < 39; i++)
            if (menu.m_38853_(i).m_7993_().m_150930_(Items.f_42616_)) menu.clicked(i, ClickType.QUICK_MOVE, g.player);
        // Slot 2 is the result slot. Each quick-move takes one trade, so three clicks give three
        // melons.
        for (int i = 0; i < 3; i++) menu.clicked(2, ClickType.QUICK_MOVE, g.player);
        assertEquals(3, count(g, Blocks.f_50186_.m_5456_()));
        assertEquals(12, hg.m_7809_());
        assertEquals(offers + 1, hg.m_6616_().size());
        // Offers are looked up by identity, so the level-up must add to the list and not rebuild
        // it.
        assertSame(melon, hg.m_6616_().get(0)); // the level-up adds offers, the traded one keeps its uses
        assertEquals(3, melon.getUses());
        // Either of the two lines counts as the refusal.
        assertTrue(g.chatHas("这瓜不卖你！") || g.chatHas("没货了，明天再来。"));
    }

    // J19 branches: an emerald draws him to the player; breaking a melon near him -> line, a survival vandal is targeted, a creative one not
    @Test
    void haogeFollowsEmeraldAndGuardsStall() {
        Game g = chatGame();
        HaogeEntity hg = g.spawn(ModEntities.HAOGE.get(), 12, 0);
        g.hold(new ItemStack(Items.f_42616_));
        // Allows 100 ticks for him to walk from 12 blocks out to within 4 of the player.
        g.tick(100);
        assertTrue(hg.m_20270_(g.player) < 4, "distance " + hg.m_20270_(g.player));
        g.hold(ItemStack.f_41583_);
        BlockPos a = new BlockPos(1, 64, 1);
        g.level.setBlock(a, Blocks.f_50186_.m_49966_(), 3);
        g.player.setGameMode(GameType.CREATIVE);
        int chat = g.player.chat.size();
        g.player.gameMode.destroyBlock(a);
        assertTrue(g.player.chat.size() > chat);
        assertNull(hg.m_5448_());
        g.tick(400);
        // The block sits one step east of wherever he ended up, so it is always near him.
        BlockPos b = hg.m_20183_().m_7918_(1, 0, 0);
        g.level.setBlock(b, Blocks.f_50133_.m_49966_(), 3);
        g.player.setGameMode(GameType.SURVIVAL);
        g.player.gameMode.destroyBlock(b);
        assertSame(g.player, hg.m_5448_());
    }

    // J20: his hits and the baton paralyse; at low health he shouts (isEnraged) with a SPECIAL line and speeds up
    @Test
    void diangun() {
        Game g = chatGame();
        DiangunEntity dg = g.spawn(ModEntities.DIANGUN.get(), 2, 0);
        g.tick(5);
        g.player.attack(dg);
        // Allows up to 100 ticks for his counterattack to land.
        for (int i = 0; i < 100 && !g.player.m_21023_(ModEffects.PARALYSIS.get()); i++) g.tick(1);
        assertTrue(g.player.m_21023_(ModEffects.PARALYSIS.get()));
        Cow cow = g.spawn(EntityType.f_20557_, -2, 0);
        g.hold(new ItemStack(ModItems.DIANGUN.get()));
        g.player.attack(cow);
        assertTrue(cow.m_21023_(ModEffects.PARALYSIS.get()));
        assertFalse(dg.isEnraged());
        dg.m_6469_(g.level.m_269111_().fall(), 15);
        // Chat size is taken after the damage, so only lines from the next tick are searched.
        int chat = g.player.chat.size();
        g.tick(1);
        assertTrue(dg.isEnraged() && dg.m_21023_(MobEffects.f_19596_));
        assertTrue(Game.text(g.player.chat.subList(chat, g.player.chat.size())).stream().anyMatch(SPECIAL_DG::contains));
    }

    // J20: at low health he drops the player who hurt him and runs away from him
    @Test
    void diangunRunsAtLowHealth() {
        Game g = chatGame();
        DiangunEntity dg = g.spawn(ModEntities.DIANGUN.get(), 2, 0);
        g.tick(5);
        g.player.attack(dg);
        g.tick(1);
        dg.m_6469_(g.level.m_269111_().fall(), 15);
        double d = dg.m_20270_(g.player), far = d;
        for (int i = 0; i < 200; i++) {
            g.tick(1);
            far = Math.max(far, dg.m_20270_(g.player));
        }
        assertNull(dg.m_5448_());
        // Within 200 ticks he must get more than 6 blocks farther away than he was when he was
        // hurt.
        assertTrue(far > d + 6, "ran " + d + " -> " + far);
    }

    /**
     * These are full chat strings including the speaker tag, so renaming the entity breaks them.
     */
    static final List<String> SPECIAL_DG = List.of("<Diangun> 电你！", "<Diangun> 来啊，谁怕谁！", "<Diangun> 快跑啊！");

    // J20 branch: with a player near he calls out now and then: zap sound and a SPECIAL line
    @Test
    void diangunCallout() {
        Game g = chatGame();
        g.spawn(ModEntities.DIANGUN.get(), 4, 0);
        g.tick(600);
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.f_11699_));
        assertTrue(Game.text(g.player.chat).stream().anyMatch(SPECIAL_DG::contains));
    }

    // J21: Aolijia never stops walking, heads for a far bell; her death plays the song and is announced
    @Test
    void aolijia() {
        Game g = chatGame();
        BlockPos bell = new BlockPos(40, 64, 0);
        g.level.setBlock(bell, Blocks.BELL.m_49966_(), 3);
        AolijiaEntity a = g.spawn(ModEntities.AOLIJIA.get(), 0, 2);
        double closest = 99;
        for (int i = 0; i < 300; i++) {
            Vec3 was = a.m_20182_();
            g.tick(2);
            // Squared distance above 0.01 means she moved more than 0.1 blocks in every 2-tick
            // step.
            assertTrue(a.m_20238_(was) > 0.01, "stopped at tick " + 2 * i);
            closest = Math.min(closest, Math.sqrt(a.m_20183_().m_123331_(bell)));
        }
        assertTrue(closest < 6, "closest " + closest);
        // 100 damage from the player kills her, which should fire the sound, the chat announcement
        // and the title.
        a.m_6469_(g.level.m_269111_().playerAttack(g.player), 100);
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == ModSounds.AOLIJIA_DEATH.get()));
        assertTrue(Game.text(g.player.chat).stream().anyMatch(s -> s.startsWith("[Aolijia] ")));
        assertFalse(g.player.titles.isEmpty());
    }
}
