/*
 * Exercises three held items through the Game harness: each test starts a fresh Game, spawns
 * targets at fixed offsets, puts a stack in the player's hand, runs use for some ticks and then
 * inspects the targets, recorded sounds and chat. The lanqiu tests share the ALL box and the balls
 * helper to count dropped lanqiu item entities, and one renders a client frame before it reads the
 * item's animation controller.
 */
package com.veltatix.item;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.entity.MemeProjectileEntity;
import com.veltatix.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ItemsTest {

    // J43: a thrown bianpao blasts the living within 3 of where it lands, not farther
    @Test
    void bianpaoBlastsLivingNear() {
        Game game = Game.start();
        // near at x 2 lies inside the 3-block radius and far at x 8 lies outside it, so the two
        // assertions below check the radius from both sides.
        Cow near = game.spawn(EntityType.f_20557_, 2, 0), far = game.spawn(EntityType.f_20557_, 8, 0);
        // A stack of 2 lets the count check below prove that exactly one was used up.
        game.hold(new ItemStack(ModItems.BIANPAO.get(), 2));
        game.player.m_146926_(90);
        game.use(20);
        assertTrue(near.m_21223_() < near.m_21233_());
        assertEquals(far.m_21233_(), far.m_21223_());
        assertEquals(1, game.player.m_21205_().m_41613_());
        assertTrue(game.level.sounds.stream().anyMatch(s -> s.what() == SoundEvents.f_11913_));
    }

    // J44: a thrown lanqiu hits the mob in front, drops as a ball and flies drawn by LanqiuItemRenderer ("spin")
    @Test
    void lanqiuHitsDropsAndSpins() {
        Game game = Game.start();
        Cow cow = game.spawn(EntityType.f_20557_, 0, 4);
        game.player.m_146922_(0);
        game.hold(new ItemStack(ModItems.LANQIU.get()));
        game.use(1);
        assertTrue(game.player.m_21205_().m_41619_());
        // The frame is rendered before the controller lookup, which reads the animation state of
        // manager id Long.MAX_VALUE.
        Minecraft.m_91087_().gameRenderer.render(0, 0, true);
        LanqiuItem item = (LanqiuItem) ModItems.LANQIU.get();
        assertEquals("spin", item.getAnimatableInstanceCache().getManagerForId(Long.MAX_VALUE).getAnimationControllers()
                .get("ball").getCurrentRawAnimation().getAnimationStages().get(0).animationName());
        game.tick(10);
        assertTrue(cow.m_21223_() < cow.m_21233_());
        assertEquals(1, balls(game).size());
    }

    // J44: thrown at the ground the ball bounces, then comes to rest as a lanqiu item
    @Test
    void lanqiuBouncesThenDrops() {
        Game game = Game.start();
        game.player.m_146926_(75);
        game.hold(new ItemStack(ModItems.LANQIU.get()));
        game.use(60);
        assertFalse(game.level.m_6443_(MemeProjectileEntity.class, ALL, e -> true).isEmpty());
        game.tick(240);
        assertTrue(game.level.sounds.stream().filter(s -> s.what() == SoundEvents.f_12393_).count() > 2);
        assertTrue(game.level.m_6443_(MemeProjectileEntity.class, ALL, e -> true).isEmpty());
        assertEquals(1, balls(game).size());
    }

    /**
     * Spans 120 blocks across and 200 up around the origin, enough room for the ball to land and
     * bounce inside it.
     */
    private static final AABB ALL = new AABB(-60, 0, -60, 60, 200, 60);

    private static java.util.List<ItemEntity> balls(Game game) {
        return game.level.m_6443_(ItemEntity.class, ALL, e -> e.m_32055_().m_150930_(ModItems.LANQIU.get()));
    }

    // J45: tijian_baogao -> one chat line with the player's stats
    @Test
    void healthReport() {
        Game game = Game.start();
        game.hold(new ItemStack(ModItems.TIJIAN_BAOGAO.get()));
        game.use(1);
        // The expected line fixes the format: health as current/max with one decimal, speed with
        // two decimals, armor, level and food as integers.
        assertEquals(java.util.List.of("Health report for Dev: health 20.0/20.0, armor 0, speed 0.10, level 0, food 20"),
                Game.text(game.player.chat));
    }
}
