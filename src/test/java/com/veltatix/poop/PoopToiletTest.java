/*
 * Tests the player's meter, the toilet block and the two network packets through the Game harness.
 * The static helpers are shared for other test classes to import: poops lists poop entities near
 * the player, toilet places one and empties the hand, bowl reads its block entity, and fled
 * measures whether a cow moved away. Tests shrink config values with Game.set so the effects
 * appear within a few dozen ticks, then drive seating, pushing, flushing and breaking with useOn,
 * startUseItem and the sneak flag.
 */
package com.veltatix.poop;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.block.ToiletBlock;
import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.client.ClientPoopState;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.PoopEntity;
import com.veltatix.entity.SeatEntity;
import com.veltatix.network.MemeNetwork;
import com.veltatix.network.PoopSyncPacket;
import com.veltatix.network.ToiletActionPacket;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;

import java.util.List;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

class PoopToiletTest {

    static List<PoopEntity> poops(Game g) {
        // Only entities inside the box grown by 32 around the player's block are found, so a poop
        // farther off is not counted.
        return g.level.m_45976_(PoopEntity.class, new AABB(g.player.m_20183_()).m_82400_(32));
    }

    /**
     * Uses the held toilet on the block at y 63 and returns the position one above it, where the
     * tests expect the placed toilet; the hand is emptied afterwards so later useOn calls on that
     * position act on the toilet instead of placing with the item.
     */
    static BlockPos toilet(Game g, int dx) {
        g.hold(new ItemStack(ModItems.TOILET.get()));
        g.useOn(new BlockPos(dx, 63, 0));
        g.hold(ItemStack.f_41583_);
        return new BlockPos(dx, 64, 0);
    }

    static ToiletBlockEntity bowl(Game g, BlockPos pos) {
        return (ToiletBlockEntity) g.level.m_7702_(pos);
    }

    static boolean fled(Game g, Cow cow, int ticks) {
        // Straight-line distance is compared before and after the ticks; the cow counts as fled
        // only if it ended more than 4 blocks farther away, e.g. from 8 to over 12.
        double from = Math.sqrt(cow.m_20280_(g.player));
        g.tick(ticks);
        return Math.sqrt(cow.m_20280_(g.player)) > from + 4;
    }

    // J31: the meter fills with time and crouching; at max a warning title, then a poop with stench and scare; HUD bar
    @Test
    void meterFillsWarnsAndPoops() {
        Game g = Game.start();
        // The shrunk values make the 10-tick wait below give a reading of at least 4 and keep the
        // whole warn-then-poop sequence within the next 61 ticks.
        Game.set(MemeConfig.INSTANCE.poopFillTicks, 2);
        Game.set(MemeConfig.INSTANCE.poopMax, 20);
        g.tick(10);
        int before = PoopManager.value(g.player);
        assertTrue(before >= 4);
        // A single crouched tick must raise the reading by at least 3.
        g.player.setShiftKeyDown(true);
        g.tick(1);
        g.player.setShiftKeyDown(false);
        assertTrue(PoopManager.value(g.player) >= before + 3);
        Minecraft.m_91087_().gameRenderer.render(0, 0, true);
        // The HUD bar is recognised by any fill whose colour, with the alpha byte masked off,
        // equals 0x8B5A2B.
        assertTrue(Minecraft.m_91087_().gameRenderer.lastGui.fills.stream()
                .anyMatch(f -> (f.color() & 0xFFFFFF) == 0x8B5A2B));
        g.tick(30);
        assertTrue(Game.text(g.player.titles).contains("You really need to go!"));
        // The cow is spawned 8 blocks away only after the warning, so it is present when the poop
        // lands and fled then measures its retreat from there.
        Cow cow = g.spawn(EntityType.f_20557_, 8, 0);
        g.tick(31);
        assertEquals(1, poops(g).size());
        assertTrue(g.player.m_21023_(ModEffects.STENCH.get()));
        assertTrue(fled(g, cow, 60));
    }

    // J32: place with facing, sit, poop into the bowl, a full bowl scares, sneak-click flushes, breaking ejects
    @Test
    void toiletSitPoopFlushBreak() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.poopFillTicks, 1);
        Game.set(MemeConfig.INSTANCE.poopMax, 10);
        // A stink threshold of 1 and no drain while seated let the single poop in the bowl trigger
        // the scare checked below.
        Game.set(MemeConfig.INSTANCE.toiletStinkAfter, 1);
        Game.set(MemeConfig.INSTANCE.toiletSitDrainPerSecond, 0);
        // The yaw set before placing is what the EAST facing assertion depends on.
        g.player.m_146922_(90f);
        BlockPos pos = toilet(g, 2);
        assertEquals(Direction.EAST, g.level.m_8055_(pos).m_61143_(ToiletBlock.FACING));
        g.useOn(pos);
        assertInstanceOf(SeatEntity.class, g.player.m_20202_());
        assertTrue(Game.text(g.player.actionBar).get(0).startsWith("You sit on the toilet"));
        g.tick(60);
        assertTrue(bowl(g, pos).poops() >= 1);
        assertTrue(poops(g).isEmpty());
        Cow cow = g.spawn(EntityType.f_20557_, 4, 0);
        assertTrue(fled(g, cow, 80));
        g.player.setShiftKeyDown(true);
        // With sneak held, use on the toilet flushes instead of seating, taking the bowl back to
        // 0.
        g.useOn(pos);
        assertEquals(0, bowl(g, pos).poops());
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == ModSounds.TOILET_FLUSH.get()));
        // Breaking the block and ticking once must leave the player no longer riding the seat.
        g.player.gameMode.destroyBlock(pos);
        g.tick(1);
        assertFalse(g.player.m_20159_());
    }

    // J33: the use key while seated pushes (meter down, poop in the bowl); with sneak it flushes
    @Test
    void seatedUseKeyPushesAndFlushes() {
        Game g = Game.start();
        BlockPos pos = toilet(g, 2);
        g.useOn(pos);
        // Worked numbers: the meter starts at 60 and one push leaves 35, so a push takes 25 and
        // puts one poop in the bowl; the sneak push that follows flushes and leaves the meter at
        // 35.
        PoopManager.set(g.player, 60);
        Minecraft.m_91087_().startUseItem();
        assertEquals(35, PoopManager.value(g.player));
        assertEquals(1, bowl(g, pos).poops());
        g.player.setShiftKeyDown(true);
        Minecraft.m_91087_().startUseItem();
        assertEquals(0, bowl(g, pos).poops());
        assertEquals(35, PoopManager.value(g.player));
    }

    // Rules: the switch off resets the meter and HUD; a push with nothing left and a flush of an empty toilet
    @Test
    void switchesOffAndEmptyCases() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.poopFillTicks, 1);
        g.tick(5);
        assertTrue(PoopManager.value(g.player) > 0);
        // After the switch off, 20 ticks must clear both the server value and the client HUD copy
        // to 0.
        Game.set(MemeConfig.INSTANCE.poopSelf, false);
        g.tick(20);
        assertEquals(0, PoopManager.value(g.player));
        assertEquals(0, ClientPoopState.value());
        BlockPos pos = toilet(g, 2);
        g.useOn(pos);
        // A push with an empty meter adds nothing to the bowl, and a sneak flush of the empty bowl
        // still plays the flush sound.
        Minecraft.m_91087_().startUseItem();
        assertEquals(0, bowl(g, pos).poops());
        g.player.setShiftKeyDown(true);
        g.useOn(pos);
        assertEquals(0, bowl(g, pos).poops());
        assertTrue(g.level.sounds.stream().anyMatch(s -> s.what() == ModSounds.TOILET_FLUSH.get()));
    }

    // Rules: both packets survive an encode/decode round trip back to back and reach their handlers
    @Test
    void packetsRoundTrip() {
        Game g = Game.start();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Both packets are written back to back into one buffer and decoded in the same order, so
        // the sync packet's decode must read exactly its own bytes or the toilet action decode
        // would read the wrong data.
        PoopSyncPacket.encode(new PoopSyncPacket(700, 5, 900, true, false, true), buf);
        ToiletActionPacket.encode(new ToiletActionPacket(ToiletActionPacket.FLUSH), buf);
        MemeNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) g.player), PoopSyncPacket.decode(buf));
        // The checks map 700, 5 and 900 to value, warning and max, the fifth field (false) to self
        // and the sixth (true) to mobs; the fourth field is not checked.
        assertEquals(700, ClientPoopState.value());
        assertEquals(5, ClientPoopState.warning());
        assertEquals(900, ClientPoopState.max());
        assertFalse(ClientPoopState.self());
        assertTrue(ClientPoopState.mobs());
        BlockPos pos = toilet(g, 2);
        g.useOn(pos);
        // One poop goes into the bowl first so the flush packet has something to empty.
        bowl(g, pos).addPoop(null);
        MemeNetwork.CHANNEL.sendToServer(ToiletActionPacket.decode(buf));
        assertEquals(0, bowl(g, pos).poops());
    }
}
