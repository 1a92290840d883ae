/*
 * Checks the mod's foods, the poop wand and its effects on a started Game: each test feeds or
 * holds an item, advances ticks and reads effects, attributes, size, position, velocity and the
 * particles recorded on the level. eat holds a stack of four and uses it for 40 ticks, while has
 * and played are small lookups over effects and recorded particles. The wand tests turn pooping
 * on, open the client screen through Minecraft's startUseItem, and one reads the value written to
 * the common config file.
 */
package com.veltatix.item;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.client.gui.PoopWandScreen;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.PoopEntity;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ItemsEffectsTest {

    private static void eat(Game g, Item item) {
        // With four held and 40 ticks of use, one item is eaten, as the count of 3 in
        // vodkaMakesTipsy confirms.
        g.hold(new ItemStack(item, 4));
        g.use(40);
    }

    private static boolean has(LivingEntity e, MobEffect effect) {
        return e.m_21023_(effect);
    }

    private static boolean played(Level level, Object what) {
        // Compares by identity, matching the registered particle type objects the tests pass in.
        return level.particles.stream().anyMatch(p -> p.what() == what);
    }

    @Test // J46: vodka -> tipsy: pushed around, nausea now and then
    void vodkaMakesTipsy() {
        Game g = Game.start();
        eat(g, ModItems.FUTEJIA.get());
        assertTrue(has(g.player, ModEffects.TIPSY.get()));
        assertEquals(3, g.player.m_21205_().m_41613_());
        Vec3 at = g.player.m_20182_();
        boolean nausea = false;
        double pushed = 0;
        for (int i = 0; i < 1200; i++) {
            g.tick(1);
            nausea |= has(g.player, MobEffects.f_19604_);
            pushed = Math.max(pushed, g.player.m_20182_().m_82557_(at));
        }
        assertTrue(nausea);
        assertTrue(pushed > 0.01);
    }

    @Test // J47: magic bean, eaten by a player made hungry by the hunger effect -> giant: health, speed, hitbox
    void beanMakesGiant() {
        Game g = Game.start();
        // A level-99 effect for 100 ticks drains food below 20 before the bean is eaten.
        g.player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 100, 99));
        g.tick(100);
        assertTrue(g.player.m_36324_().m_38702_() < 20);
        double speed = g.player.m_21133_(Attributes.f_22279_);
        eat(g, ModItems.MODOU.get());
        assertTrue(has(g.player, ModEffects.GIANT.get()));
        assertEquals(40f, g.player.m_21233_());
        assertEquals(40f, g.player.m_21223_());
        // Speed must be 1.3 times the value read before eating, and height 3.6 is twice the 1.8
        // restored at the end of reverseBeanShrinks.
        assertEquals(speed * 1.3, g.player.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(3.6f, g.player.m_20206_(), 1e-4);
    }

    @Test // grow and shrink exclude each other; shrinking caps health; the size ends with the effect
    void reverseBeanShrinks() {
        Game g = Game.start();
        g.player.setGameMode(GameType.CREATIVE);
        eat(g, ModItems.SUPER_MODOU.get());
        // 9 is five times the 1.8 height; the shrink then gives 0.36, a fifth of it, and caps
        // current health at the new maximum of 4.
        assertEquals(9f, g.player.m_20206_(), 1e-4);
        eat(g, ModItems.SUPER_REVERSE_MODOU.get());
        assertFalse(has(g.player, ModEffects.GIANT.get()));
        assertEquals(4f, g.player.m_21233_(), 1e-4);
        assertEquals(4f, g.player.m_21223_(), 1e-4);
        assertEquals(0.36f, g.player.m_20206_(), 1e-4);
        // 6000 ticks outlast the shrink, after which maximum health returns to 20 and height to
        // 1.8.
        g.tick(6000);
        assertFalse(has(g.player, ModEffects.SHRUNK.get()));
        assertEquals(20f, g.player.m_21233_());
        assertEquals(1.8f, g.player.m_20206_(), 1e-4);
    }

    @Test // J48: Siberian soup -> launched up, spirals in the air, lands
    void soupLaunchesAndSpirals() {
        Game g = Game.start();
        g.player.setGameMode(GameType.CREATIVE);
        // minX and maxX track the x velocity from 0; needing both below -0.2 and above 0.2 shows
        // the player circled rather than drifting one way.
        double y = g.player.m_20186_(), top = y, minX = 0, maxX = 0;
        eat(g, ModItems.SIBERIAN_SOUP.get());
        assertTrue(has(g.player, MobEffects.f_19604_));
        for (int i = 0; i < 200; i++) {
            g.tick(1);
            top = Math.max(top, g.player.m_20186_());
            minX = Math.min(minX, g.player.m_20184_().f_82479_);
            maxX = Math.max(maxX, g.player.m_20184_().f_82479_);
        }
        assertTrue(top > y + 10, "top " + top);
        assertTrue(minX < -0.2 && maxX > 0.2, minX + " " + maxX);
        // After 200 ticks the player must be back at exactly the starting height.
        assertEquals(y, g.player.m_20186_(), 1e-6);

        Cow cow = g.spawn(EntityType.f_20557_, 3, 0); // a mob fed on the ground spirals too: steps of the spiral speed
        g.tick(5);
        assertTrue(cow.m_20096_());
        g.hold(new ItemStack(ModItems.SIBERIAN_SOUP.get()));
        g.player.interactOn(cow, InteractionHand.MAIN_HAND);
        Vec3[] at = new Vec3[4];
        for (int i = 0; i < 4; i++) {
            g.tick(1);
            at[i] = cow.m_20182_();
        }
        // Within four ticks the cow must have risen more than 2 above the player's starting
        // height.
        assertTrue(at[3].f_82480_ > y + 2);
        for (int i = 1; i < 3; i++) {
            Vec3 step = at[i].m_82546_(at[i - 1]), next = at[i + 1].m_82546_(at[i]);
            assertEquals(MemeConfig.INSTANCE.soupSpiralSpeed.get(), Math.hypot(step.f_82479_, step.f_82481_), 1e-6);
            // Heading change between consecutive steps; (turn + 360) % 360 turns a wrap of atan2
            // such as -350 into 10, so it compares with SPIRAL_RATE in degrees per tick.
            double turn = Math.toDegrees(Math.atan2(next.f_82481_, next.f_82479_) - Math.atan2(step.f_82481_, step.f_82479_));
            assertEquals(SiberianSoupItem.SPIRAL_RATE, (turn + 360) % 360, 1e-6);
        }
    }

    @Test // borscht launches like the soup and jets its poops
    void borschtJetsPoop() {
        Game g = Game.start();
        g.player.setGameMode(GameType.CREATIVE);
        double y = g.player.m_20186_();
        eat(g, ModItems.SUPER_XIEYAO_BORSCHT.get());
        assertTrue(g.player.m_20186_() > y + 5);
        int most = 0;
        for (int i = 0; i < 60; i++) {
            g.tick(1);
            most = Math.max(most, g.level.m_45976_(PoopEntity.class, g.player.m_20191_().m_82400_(64)).size());
        }
        // The peak count within 64 blocks must equal borschtJetShots, so all shots exist at once
        // at some tick.
        assertEquals(MemeConfig.INSTANCE.borschtJetShots.get(), most);
    }

    private static PoopWandScreen openWand(Game g) {
        Game.set(MemeConfig.INSTANCE.poopEnabled, true);
        g.hold(new ItemStack(ModItems.LASHI_WAND.get()));
        Minecraft.m_91087_().startUseItem();
        return assertInstanceOf(PoopWandScreen.class, Minecraft.m_91087_().f_91080_);
    }

    @Test // J49: poop wand -> screen; an op switches pooping off (saved, told in chat)
    void poopWandToggles() throws Exception {
        Game g = Game.start();
        // Permission level 2 grants op rights while the player stays out of creative.
        g.player.permissionLevel = 2;
        Game.set(MemeConfig.INSTANCE.poopEnabled, true); // put back on for the tests after this one
        PoopWandScreen screen = openWand(g);
        assertTrue(screen.click("Pooping (global): ON"));
        assertFalse(MemeConfig.INSTANCE.poopEnabled.get());
        assertTrue(g.chatHas("Pooping (global) is now OFF"));
        String saved = Files.readString(Path.of("config", "veltatix-common.toml"));
        // In the saved TOML, after a [poop] header and before any further '[', there must be a
        // line reading enabled = false.
        assertTrue(Pattern.compile("\\[poop][^\\[]*\\nenabled = false").matcher(saved).find());
        assertEquals("Pooping (global): OFF", screen.renderables.get(0).getMessage().getString());
    }

    @Test // without creative or op rights the toggle is refused and the screen keeps the value
    void poopWandRefused() {
        Game g = Game.start();
        PoopWandScreen screen = openWand(g);
        // Clicked by index here rather than by label; the toggle must be refused.
        screen.click(0);
        assertTrue(MemeConfig.INSTANCE.poopEnabled.get());
        assertTrue(g.chatHas("You need creative mode or operator rights"));
        assertEquals("Pooping (global): ON", screen.renderables.get(0).getMessage().getString());
    }

    @Test // J50: effect ticks: stench smells, hungry shows, paralysis slows and stops jumps, public anger sets wild wolves on
    void effectsTick() {
        Game g = Game.start();
        Wolf wolf = g.spawn(EntityType.f_20499_, 5, 0);
        double speed = g.player.m_21133_(Attributes.f_22279_);
        for (MobEffect e : List.of(ModEffects.STENCH.get(), ModEffects.HUNGRY.get(), ModEffects.PARALYSIS.get(),
                ModEffects.PUBLIC_ANGER.get())) {
            g.player.m_7292_(new MobEffectInstance(e, 400));
        }
        g.tick(40);
        assertTrue(played(g.level, ParticleTypes.f_123762_));
        assertTrue(played(g.level, ParticleTypes.f_123792_));
        // Paralysis must bring speed down to 0.45 times the value read before the effects.
        assertEquals(speed * 0.45, g.player.m_21133_(Attributes.f_22279_), 1e-6);
        // The wolf spawned 5 blocks away must target the player within 40 ticks.
        assertSame(g.player, wolf.m_5448_());
        double y = g.player.m_20186_(), top = y;
        // An upward velocity of 0.42 is set directly; over 10 ticks the player must stay less than
        // 0.5 above the start.
        g.player.m_20334_(0, 0.42, 0);
        for (int i = 0; i < 10; i++) {
            g.tick(1);
            top = Math.max(top, g.player.m_20186_());
        }
        assertTrue(top < y + 0.5, "jumped to " + (top - y));
    }

    @Test // water washes the stench off
    void waterWashesStench() {
        Game g = Game.start();
        g.player.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 400));
        // Water placed at the player's feet must clear the stench within 10 ticks and leave
        // particles.
        g.level.m_46597_(g.player.m_20183_(), Blocks.f_49990_.m_49966_());
        g.tick(10);
        assertFalse(has(g.player, ModEffects.STENCH.get()));
        assertTrue(played(g.level, ParticleTypes.f_123769_));
    }
}
