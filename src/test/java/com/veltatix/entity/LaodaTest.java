/*
 * Drives the Laoda mob: taming with a lanqiu, cycling guard modes with sneak-clicks, healing,
 * wandering around a home, fighting, guarding a villager, a rage state that survives save and
 * reload, ball passing and catching, and a grudge against a player who poops away from a toilet.
 * Tests start from Game.start or chatGame, then set config through Game.set and spawn him through
 * the laoda helper, which runs a few ticks first. Chat, action bar and sound checks read lists
 * collected by the harness.
 */
package com.veltatix.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.config.MemeConfig;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class LaodaTest {

    /**
     * Turns on quotes in chat so that spoken lines can be found with chatHas or in player.chat.
     */
    static Game chatGame() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.quotesInChat, true);
        return g;
    }

    /**
     * Runs 5 ticks before returning, so each test starts after his first ticks in the world.
     */
    static LaodaEntity laoda(Game g, int dx, int dz) {
        LaodaEntity ld = g.spawn(ModEntities.LAODA.get(), dx, dz);
        g.tick(5);
        return ld;
    }

    /**
     * True if any action-bar message matches exactly, unlike AweiTest.lastBar, which checks only
     * the newest one.
     */
    static boolean bar(Game g, String text) {
        return Game.text(g.player.actionBar).contains(text);
    }

    /**
     * Moves the player to height 64 at the given x and z through m_6021_.
     */
    static void walk(Game g, double x, double z) {
        g.player.m_6021_(x, 64, z);
    }

    /**
     * Yaw from atan2(dz, dx) in degrees, minus 90. A target straight along +x gives 0 - 90 = -90;
     * a target along +z gives 90 - 90 = 0.
     */
    static void face(Entity who, Entity at) {
        who.m_146922_((float) Math.toDegrees(Math.atan2(at.m_20189_() - who.m_20189_(), at.m_20185_() - who.m_20185_())) - 90);
    }

    // J22: a basketball tames him (owner set); sneak-clicks cycle FOLLOW -> WANDER -> STAY; he follows, then stays
    @Test
    void tameAndModes() {
        Game g = Game.start();
        LaodaEntity ld = laoda(g, 3, 0);
        g.hold(new ItemStack(ModItems.LANQIU.get(), 2));
        g.player.interactOn(ld, InteractionHand.MAIN_HAND);
        assertTrue(ld.isTamed());
        assertEquals(g.player.m_20148_(), ld.getOwnerUUID());
        // The stack goes from 2 to 1, so taming eats one lanqiu.
        assertEquals(1, g.player.m_21205_().m_41613_());
        assertTrue(bar(g, "Laoda trusts you now!"));
        g.hold(ItemStack.f_41583_);
        walk(g, 14, 0);
        g.tick(100);
        assertTrue(ld.m_20270_(g.player) < 6, "follow " + ld.m_20270_(g.player));
        // Two sneak-clicks go first to WANDER, then to STAY, and each change posts its own
        // action-bar line.
        g.player.setShiftKeyDown(true);
        g.player.interactOn(ld, InteractionHand.MAIN_HAND);
        assertEquals(LaodaEntity.GuardMode.WANDER, ld.guardMode());
        g.player.interactOn(ld, InteractionHand.MAIN_HAND);
        g.player.setShiftKeyDown(false);
        assertEquals(LaodaEntity.GuardMode.STAY, ld.guardMode());
        assertTrue(bar(g, "Laoda mode: Wander") && bar(g, "Laoda mode: Stay"));
        var at = ld.m_20182_();
        walk(g, -10, 0);
        g.tick(100);
        // A squared distance under 0.01 means he moved less than 0.1 blocks in 100 ticks while the
        // player walked off.
        assertTrue(ld.m_20238_(at) < 0.01);
    }

    // J22 branches: a basketball heals a hurt tamed Laoda; in WANDER he roams around his home, not after the owner
    @Test
    void healAndWanderHome() {
        Game g = Game.start();
        LaodaEntity ld = laoda(g, 3, 0);
        g.hold(new ItemStack(ModItems.LANQIU.get(), 2));
        g.player.interactOn(ld, InteractionHand.MAIN_HAND);
        // 15 damage leaves room for the +10 heal. Taming and healing each eat one of the 2 lanqiu,
        // so the hand ends empty.
        ld.m_6469_(g.level.m_269111_().fall(), 15);
        float hurt = ld.m_21223_();
        g.player.interactOn(ld, InteractionHand.MAIN_HAND);
        assertEquals(hurt + 10, ld.m_21223_(), 0.01);
        assertTrue(g.player.m_21205_().m_41619_());
        assertTrue(bar(g, "Laoda is healed."));
        // A single sneak-click from the starting mode gives WANDER, and his position at that
        // moment is used as the home for the checks.
        g.player.setShiftKeyDown(true);
        g.player.interactOn(ld, InteractionHand.MAIN_HAND);
        g.player.setShiftKeyDown(false);
        var home = ld.m_20182_();
        walk(g, 40, 0);
        double far = 0;
        // 60 steps of 10 ticks track his farthest distance from home. It must go past 2 blocks, so
        // he moves, yet stay under 14 while the owner is 40 blocks away.
        for (int i = 0; i < 60; i++) {
            g.tick(10);
            far = Math.max(far, Math.sqrt(ld.m_20238_(home)));
        }
        assertTrue(far > 2 && far < 14, "wander " + far);
    }

    // J23: he takes on a monster biting the player: fadeaway shot from range, then elbow strikes up close
    @Test
    void fights() {
        Game g = chatGame();
        LaodaEntity ld = laoda(g, 0, -6);
        Silverfish sf = g.spawn(EntityType.f_20523_, 0, 6);
        // Laoda and the silverfish start 12 blocks apart. The loop ticks until the silverfish
        // dies, for at most 200 ticks, and both checked sounds must then have been played.
        for (int i = 0; i < 200 && sf.m_6084_(); i++) g.tick(1);
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.f_11687_));
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.f_12313_));
        assertFalse(sf.m_6084_());
    }

    // J23 branch: he goes for the monster that hurt a villager, before a nearer one
    @Test
    void guardsVillager() {
        Game g = Game.start();
        LaodaEntity ld = laoda(g, 0, 0);
        Silverfish near = g.spawn(EntityType.f_20523_, 8, 0);
        Villager v = g.spawn(EntityType.VILLAGER, -18, 0);
        Silverfish bully = g.spawn(EntityType.f_20523_, -19, 0);
        // The bully hurts the villager for 1 damage. After 25 ticks his target must be the bully,
        // about 19 blocks off, rather than the silverfish 8 blocks away.
        v.m_6469_(g.level.m_269111_().m_269333_(bully), 1);
        g.tick(25);
        assertSame(bully, ld.m_5448_());
    }

    // J23: below a third of his health: mamba rage (speed and damage up, a SPECIAL line); it survives a save and reload
    @Test
    void mambaRage() {
        Game g = chatGame();
        LaodaEntity ld = laoda(g, 3, 0);
        double speed = ld.m_21133_(Attributes.f_22279_), damage = ld.m_21133_(Attributes.f_22281_);
        // A fall of 45 drops him below a third of his health. One tick later speed must be ×1.35
        // and damage +4 over the values read before.
        ld.m_6469_(g.level.m_269111_().fall(), 45);
        g.tick(1);
        assertTrue(ld.isEnraged());
        assertEquals(speed * 1.35, ld.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(damage + 4, ld.m_21133_(Attributes.f_22281_), 1e-6);
        assertTrue(g.chatHas("曼巴精神！") || g.chatHas("Mamba out！"));
        CompoundTag tag = ld.saveWithoutId(new CompoundTag());
        // saveWithoutId leaves out the type id, so "veltatix:laoda" is added for EntityType.create
        // to rebuild the entity.
        tag.m_128359_("id", "veltatix:laoda");
        // m_146870_ runs on the original before the copy is added, so the checks below read only
        // the reloaded Laoda.
        ld.m_146870_();
        LaodaEntity back = (LaodaEntity) EntityType.create(tag, g.level).orElseThrow();
        g.level.m_7967_(back);
        g.tick(20);
        assertTrue(back.isEnraged() && back.m_6084_());
        // Damage is still exactly +4 after reload and 20 ticks. A modifier applied twice would
        // show +8.
        assertEquals(damage + 4, back.m_21133_(Attributes.f_22281_), 1e-6);
    }

    static int balls(Game g) {
        // Counts lanqiu across the player's inventory item list. Unlike AweiTest.held, it ignores
        // the cursor stack.
        return g.player.m_150109_().items.stream().filter(s -> s.m_150930_(ModItems.LANQIU.get())).mapToInt(ItemStack::m_41613_).sum();
    }

    // J24: a ball on the ground: he runs for it, picks it up and passes it; the player facing him catches it
    @Test
    void ballPlay() {
        Game g = chatGame();
        LaodaEntity ld = laoda(g, 6, 0);
        face(g.player, ld);
        // Drops one lanqiu from the player through m_36176_, so the ball lies on the ground as an
        // item entity.
        g.player.m_36176_(new ItemStack(ModItems.LANQIU.get()), true);
        for (int i = 0; i < 100 && !ld.hasBall(); i++) g.tick(1);
        assertTrue(ld.hasBall());
        // No item entity is left within 30 blocks of the player, so pick-up removed the dropped
        // ball.
        assertTrue(g.level.m_6443_(ItemEntity.class, g.player.m_20191_().m_82400_(30), e -> true).isEmpty());
        assertTrue(g.chatHas("球是我的了！"));
        // The player turns to face him on every tick, up to 300 ticks, until the pass reaches the
        // inventory.
        for (int i = 0; i < 300 && balls(g) == 0; i++) {
            face(g.player, ld);
            g.tick(1);
        }
        assertEquals(1, balls(g));
        assertTrue(g.chatHas("接球！") && bar(g, "Nice catch!"));
    }

    // J24 branch: a lanqiu thrown at him is caught and tames him, and he passes it back; a player facing away is hit instead
    @Test
    void thrownBallCaught() {
        Game g = chatGame();
        LaodaEntity ld = laoda(g, 3, 0);
        // Ticks until the m_21573_ check holds, up to 200 ticks, before the throw.
        for (int i = 0; i < 200 && !ld.m_21573_().m_26571_(); i++) g.tick(1);
        face(g.player, ld);
        g.hold(new ItemStack(ModItems.LANQIU.get()));
        g.use(10);
        assertTrue(ld.isTamed());
        assertEquals(g.player.m_20148_(), ld.getOwnerUUID());
        assertTrue(bar(g, "Laoda caught your ball!"));
        float hp = g.player.m_21223_();
        for (int i = 0; i < 200 && g.player.m_21223_() == hp; i++) {
            face(g.player, ld);
            // Adding 180 to the facing yaw turns the player away. The pass then costs health and
            // does not end up in the inventory.
            g.player.m_146922_(g.player.m_146908_() + 180);
            g.tick(1);
        }
        assertTrue(g.player.m_21223_() < hp);
        assertEquals(0, balls(g));
    }

    // J25: a player poops off-toilet near him -> he targets the player with a REBUKE line, until the player sits on a toilet
    @Test
    void punishesPublicPooping() {
        Game g = chatGame();
        // A gain of 100 lets the single sneak tick in poop build up enough to make a poop.
        Game.set(MemeConfig.INSTANCE.poopShiftGain, 100);
        LaodaEntity ld = laoda(g, 4, 0);
        g.hold(new ItemStack(ModItems.TOILET.get()));
        // Places the toilet at (-2, 63, 0). The poop below happens away from it, so it counts as
        // public.
        g.useOn(new BlockPos(-2, 63, 0));
        g.hold(ItemStack.f_41583_);
        poop(g);
        assertSame(g.player, ld.m_5448_());
        assertTrue(Game.text(g.player.chat).stream().anyMatch(REBUKE::contains));
        // Using the toilet's position one block up seats the player. toiletOf is then non-null,
        // and 2 ticks later the grudge target is cleared.
        g.useOn(new BlockPos(-2, 64, 0));
        assertNotNull(SeatEntity.toiletOf(g.player));
        g.tick(2);
        assertNull(ld.m_5448_());
    }

    /**
     * Matched as whole chat texts, including the speaker prefix, unlike the endsWith matching in
     * MemeMobsFirstTest.
     */
    static final List<String> REBUKE = List.of("<Laoda> 在这儿拉？没素质！", "<Laoda> 去厕所！", "<Laoda> Man，你太过分了。");

    /**
     * Holds sneak for exactly one tick, then waits up to 60 ticks for a PoopEntity within 5
     * blocks. It does not fail if none appears.
     */
    static void poop(Game g) {
        g.player.setShiftKeyDown(true);
        g.tick(1);
        g.player.setShiftKeyDown(false);
        for (int i = 0; i < 60 && g.level.m_6443_(PoopEntity.class, g.player.m_20191_().m_82400_(5), e -> true).isEmpty(); i++) g.tick(1);
    }

    // J25 branches: the grudge ends after punishTicks; a creative pooper is left alone
    @Test
    void poopGrudgeRules() {
        Game g = chatGame();
        Game.set(MemeConfig.INSTANCE.poopShiftGain, 100);
        Game.set(MemeConfig.INSTANCE.laodaPunishTicks, 20);
        LaodaEntity ld = laoda(g, 4, 0);
        poop(g);
        assertSame(g.player, ld.m_5448_());
        // With laodaPunishTicks at 20, 21 ticks are enough for the grudge to run out.
        g.tick(21);
        assertNull(ld.m_5448_());
        g.player.setGameMode(GameType.CREATIVE);
        int chat = g.player.chat.size();
        poop(g);
        assertNull(ld.m_5448_());
        // In creative mode he neither targets the player nor adds any chat line, so the chat count
        // is unchanged.
        assertEquals(chat, g.player.chat.size());
    }
}
