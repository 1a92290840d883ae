/*
 * Covers the first set of meme mobs: the fan wolves and wangfei trade of Sun Xiaochuan, jianmao
 * hissing, pancaking and coat rolling, maodie rage, Jiege's health care, and the scripted Jiege
 * and Awei standoff. Helpers count entities within 64 blocks of the player, count played sounds,
 * and tick until a condition holds (within returns the result, until asserts it). pen builds a
 * stone ring that keeps spawned mobs close; every test starts from start(), which turns on chat
 * quotes.
 */
package com.veltatix.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.config.MemeConfig;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class MemeMobsFirstTest {

    private static Game start() {
        Game g = Game.start();
        Game.set(MemeConfig.INSTANCE.quotesInChat, true);
        return g;
    }

    private static <T extends Entity> List<T> all(Game g, Class<T> type) {
        return g.level.m_45976_(type, g.player.m_20191_().m_82400_(64));
    }

    private static long played(Game g, SoundEvent sound) {
        return g.level.sounds.stream().filter(p -> p.what() == sound).count();
    }

    /**
     * Checks the condition before each tick and stops early once it is true, so it runs at most
     * max ticks. It returns the condition's final value.
     */
    private static boolean within(Game g, int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) g.tick(1);
        return done.getAsBoolean();
    }

    private static void until(Game g, int max, BooleanSupplier done) {
        assertTrue(within(g, max, done), "not within " + max + " ticks");
    }

    /** A stone pen around the player keeps the mobs within reach of each other. */
    private static void pen(Game g) {
        // Places stone only where |x| or |z| is 9: a 19x19 ring two blocks high at y 64 and 65,
        // 144 blocks in all.
        for (int x = -9; x <= 9; x++)
            for (int z = -9; z <= 9; z++)
                if (Math.abs(x) == 9 || Math.abs(z) == 9)
                    for (int y = 64; y < 66; y++) g.level.m_46597_(new BlockPos(x, y, z), Blocks.STONE.m_49966_());
    }

    // J09: hurt -> public anger + 1-2 fan wolves on the attacker; wangfei -> anger gone, TRADE line
    @Test
    void sunXiaochuanFansAndWangfei() {
        Game g = start();
        SunXiaoChuanEntity sun = g.spawn(ModEntities.SUN_XIAO_CHUAN.get(), 3, 0);
        g.player.attack(sun);
        assertTrue(g.player.m_21023_(ModEffects.PUBLIC_ANGER.get()));
        List<Wolf> fans = all(g, Wolf.class);
        // One attack must bring either one or two wolves near the player; no other count passes.
        assertTrue(fans.size() == 1 || fans.size() == 2, "fans: " + fans.size());
        g.tick(5);
        fans.forEach(w -> assertSame(g.player, w.m_5448_()));
        // hold returns the held stack, so its count reads 1 after the trade uses one of the 2.
        ItemStack fee = g.hold(new ItemStack(ModItems.WANGFEI.get(), 2));
        g.player.interactOn(sun, InteractionHand.MAIN_HAND);
        assertEquals(1, fee.m_41613_());
        assertFalse(g.player.m_21023_(ModEffects.PUBLIC_ANGER.get()));
        assertTrue(g.chatHas("网费"));
    }

    // J09 rule: once done with their enemy, fans betray him by chance (0 never, 1 always), not before the delay
    @Test
    void fanBetrayalFollowsChanceAndDelay() {
        // Each pair is {chance, delay}. Only {1, 0} should betray within 1000 ticks: chance 0
        // never does, and a delay of 24000 outlasts the wait.
        for (int[] c : new int[][] {{0, 0}, {1, 24000}, {1, 0}}) {
            Game g = start();
            Game.set(MemeConfig.INSTANCE.dogFanBetrayChance, (double) c[0]);
            Game.set(MemeConfig.INSTANCE.dogFanBetrayDelay, c[1]);
            pen(g);
            SunXiaoChuanEntity sun = g.spawn(ModEntities.SUN_XIAO_CHUAN.get(), 3, 0);
            g.player.setGameMode(GameType.CREATIVE);
            g.player.attack(sun);
            g.hold(new ItemStack(ModItems.WANGFEI.get()));
            g.player.interactOn(sun, InteractionHand.MAIN_HAND);
            List<Wolf> fans = all(g, Wolf.class);
            BooleanSupplier betrayed = () -> fans.stream().anyMatch(w -> w.m_5448_() == sun);
            // The expected result is true only when the chance is 1 and the delay is 0, which
            // matches the third case.
            assertEquals(c[0] == 1 && c[1] == 0, within(g, 1000, betrayed), c[0] + "/" + c[1]);
        }
    }

    // J10: hisses on click (sound, line) and other jianmao hiss back; hisses by itself at a near player
    @Test
    void jianmaoHisses() {
        Game g = start();
        g.spawn(ModEntities.JIANMAO.get(), 3, 0);
        JianmaoEntity other = g.spawn(ModEntities.JIANMAO.get(), 3, 4);
        g.player.interactOn(other, InteractionHand.MAIN_HAND);
        // One click on one cat gives 2 hisses and 2 chat lines: the clicked cat's and the other
        // cat's reply.
        assertEquals(2, played(g, ModSounds.JIANMAO_HISS.get()));
        assertEquals(2, g.player.chat.size());
        // A second game with a single cat and no click shows the hiss starting by itself within
        // 100 ticks.
        Game h = start();
        JianmaoEntity near = h.spawn(ModEntities.JIANMAO.get(), 3, 0);
        until(h, 100, () -> played(h, ModSounds.JIANMAO_HISS.get()) > 0);
        assertTrue(near.isHissing());
    }

    /** The player jumps and steers onto the cat until it is flat. */
    private static void jumpOn(Game g, JianmaoEntity cat) {
        // Waits up to 40 ticks for the m_20096_ check to hold before setting upward motion 0.42.
        until(g, 40, g.player::m_20096_);
        g.player.m_20334_(0, 0.42, 0);
        for (int i = 0; i < 12 && !cat.isPancake(); i++) {
            // Each tick moves the player over the cat's x and z while keeping the current height,
            // for up to 12 ticks, until it is flat.
            g.player.m_6034_(cat.m_20185_(), g.player.m_20186_(), cat.m_20189_());
            g.tick(1);
        }
        assertTrue(cat.isPancake());
    }

    // J10: a player landing on it flattens it (slowness), a click inflates it, else it inflates by itself
    @Test
    void jianmaoPancake() {
        Game g = start();
        g.player.setGameMode(GameType.CREATIVE);
        JianmaoEntity cat = g.spawn(ModEntities.JIANMAO.get(), 3, 0);
        jumpOn(g, cat);
        assertTrue(cat.m_21023_(MobEffects.f_19597_));
        g.player.interactOn(cat, InteractionHand.MAIN_HAND);
        assertFalse(cat.isPancake());
        assertFalse(cat.m_21023_(MobEffects.f_19597_));
        jumpOn(g, cat);
        // The player steps 5 blocks off so nothing lands again. It is still flat after 195 ticks
        // and round again 10 ticks later.
        g.player.m_6034_(cat.m_20185_() + 5, cat.m_20186_(), cat.m_20189_());
        g.tick(195);
        assertTrue(cat.isPancake());
        g.tick(10);
        assertFalse(cat.isPancake());
    }

    // J10 rule: the coat is rolled at spawn from several; inside a witch hut it is all black
    @Test
    void jianmaoCoatInWitchHut() {
        Game g = start();
        Set<CatVariant> coats = new java.util.HashSet<>();
        // Ten spawns must give more than 2 different coats.
        for (int i = 0; i < 10; i++) coats.add(g.spawn(ModEntities.JIANMAO.get(), -3, i).getVariant());
        assertTrue(coats.size() > 2, coats.toString());
        // Adds a structure start tagged with StructureTags.f_215888_ covering 20 blocks around the
        // player. A cat spawned inside it must get the CatVariant.f_218150_ coat.
        g.level.m_215010_().starts.add(new StructureStart(new Structure(Set.of(StructureTags.f_215888_)),
                new AABB(g.player.m_20183_()).m_82400_(20)));
        JianmaoEntity cat = g.spawn(ModEntities.JIANMAO.get(), 3, 0);
        assertSame(BuiltInRegistries.f_256754_.m_123013_(CatVariant.f_218150_), cat.getVariant());
    }

    // J11: rages at a player within 5, shoots dentures, combo hits, faster when hurt
    @Test
    void maodieRages() {
        Game g = start();
        MaodieEntity maodie = g.spawn(ModEntities.MAODIE.get(), 2, 0);
        g.tick(10);
        assertTrue(maodie.isEnraged());
        assertSame(g.player, maodie.m_5448_());
        // Moving the player 8 blocks off makes him shoot. A JIA_YA projectile must appear within
        // 40 ticks, then the checked sound within 200.
        g.player.m_6034_(maodie.m_20185_() + 8, 64, maodie.m_20189_());
        until(g, 40, () -> all(g, MemeProjectileEntity.class).stream()
                .anyMatch(p -> p.m_7846_().m_150930_(ModItems.JIA_YA.get())));
        until(g, 200, () -> played(g, SoundEvents.f_12316_) > 0);
        assertTrue(played(g, ModSounds.MAODIE_ATTACK.get()) > 0);
        double speed = maodie.m_21133_(Attributes.f_22279_);
        g.player.attack(maodie);
        g.tick(21);
        // 21 ticks after being hit, his speed must be above the value read before the attack.
        assertTrue(maodie.m_21133_(Attributes.f_22279_) > speed);
    }

    // J11 rule: a creative player near him does not enrage him, a click does
    @Test
    void maodieCalmForCreativeUntilClicked() {
        Game g = start();
        g.player.setGameMode(GameType.CREATIVE);
        MaodieEntity maodie = g.spawn(ModEntities.MAODIE.get(), 3, 0);
        // 40 ticks near a creative player leave him calm; the click alone enrages him and sets the
        // player as target.
        g.tick(40);
        assertFalse(maodie.isEnraged());
        g.player.interactOn(maodie, InteractionHand.MAIN_HAND);
        assertTrue(maodie.isEnraged());
        assertSame(g.player, maodie.m_5448_());
    }

    // J12: click -> health report in chat; a player under half health gets cared for
    @Test
    void jiegeReportsAndCares() {
        Game g = start();
        JiegeEntity jiege = g.spawn(ModEntities.JIEGE.get(), 2, 0);
        g.player.interactOn(jiege, InteractionHand.MAIN_HAND);
        // The report carries the player's name and health as value/max, here 20.0/20.0.
        assertTrue(g.chatHas("Jiege's check-up for Dev: health 20.0/20.0"), Game.text(g.player.chat).toString());
        g.tick(60);
        assertFalse(g.chatHas("Jiege patched you up"));
        // 8 out of 20 is under half, so care must follow within 200 ticks. The 60 ticks before
        // showed none at full health.
        g.player.m_21153_(8);
        until(g, 200, () -> g.chatHas("Jiege patched you up"));
        assertTrue(g.player.m_21023_(MobEffects.f_19605_));
        assertTrue(g.player.m_21023_(MobEffects.f_19618_));
    }

    // J12 rule: a hurt player 10 blocks away is walked to and cared for
    @Test
    void jiegeCaresFromAfar() {
        Game g = start();
        g.spawn(ModEntities.JIEGE.get(), 10, 0);
        g.player.m_21153_(8);
        until(g, 300, () -> g.chatHas("Jiege patched you up"));
    }

    private static final List<String> SCRIPT = List.of("阿伟，你这个年纪发育得很正常啦。", "杰哥，不要！",
            "让我看看！", "杰哥不要啊！", "让我看看嘛！");

    private static List<String> scriptSaid(Game g) {
        // Maps each chat message to the first SCRIPT line it ends with and drops the rest, so
        // speaker prefixes are ignored and order is kept.
        return Game.text(g.player.chat).stream()
                .map(s -> SCRIPT.stream().filter(s::endsWith).findFirst().orElse(null))
                .filter(s -> s != null).toList();
    }

    /** The Awei in the standoff: the one heard saying her line. */
    private static AweiEntity facing(Game g) {
        // Takes the first AWEI_BUYAO sound and returns the Awei nearest its position. get() throws
        // if that sound has not played yet.
        var said = g.level.sounds.stream().filter(p -> p.what() == ModSounds.AWEI_BUYAO.get()).findFirst().get();
        Vec3 at = new Vec3(said.x(), said.y(), said.z());
        return all(g, AweiEntity.class).stream()
                .min((a, b) -> Double.compare(a.m_20238_(at), b.m_20238_(at))).get();
    }

    /**
     * Two Awei at (4, 0) and (4, 2) and Jiege at (8, 0), all inside the pen.
     */
    private static JiegeEntity showdown(Game g) {
        pen(g);
        g.spawn(ModEntities.AWEI.get(), 4, 0);
        g.spawn(ModEntities.AWEI.get(), 4, 2);
        return g.spawn(ModEntities.JIEGE.get(), 8, 0);
    }

    // J13: 2 untamed Awei + Jiege -> standoff, script lines in order, then both sides rampage
    @Test
    void jiegeAweiShowdown() {
        Game g = start();
        JiegeEntity jiege = showdown(g);
        until(g, 300, jiege::isInStandoff);
        until(g, 400, jiege::isHostile);
        // The whole script must appear once, in order, with nothing extra, before both sides turn
        // hostile.
        assertEquals(SCRIPT, scriptSaid(g));
        assertTrue(all(g, AweiEntity.class).stream().anyMatch(a -> a.isHostile() && a.m_5448_() == jiege));
        assertInstanceOf(AweiEntity.class, jiege.m_5448_());
    }

    // J13 rule: hurting either side mid-script starts the fallout at once; one Awei alone starts nothing
    @Test
    void showdownEarlyHurtAndLoneAwei() {
        // Side 0 hits Jiege and side 1 hits the Awei. Both hits come after exactly two script
        // lines.
        for (int side = 0; side < 2; side++) {
            Game g = start();
            JiegeEntity jiege = showdown(g);
            until(g, 300, () -> scriptSaid(g).size() == 2);
            AweiEntity awei = facing(g);
            g.player.attack(side == 0 ? jiege : awei);
            g.tick(1);
            assertTrue(jiege.isHostile() && awei.isHostile(), "side " + side);
            g.tick(200);
            // 200 ticks after the hit, only the first two lines have been said, so the script
            // stopped when the fallout began.
            assertEquals(SCRIPT.subList(0, 2), scriptSaid(g));
        }
        Game g = start();
        g.spawn(ModEntities.AWEI.get(), 4, 0);
        JiegeEntity jiege = g.spawn(ModEntities.JIEGE.get(), 8, 0);
        // With one Awei, 300 ticks bring no standoff and no script line.
        g.tick(300);
        assertFalse(jiege.isInStandoff());
        assertTrue(scriptSaid(g).isEmpty());
    }
}
