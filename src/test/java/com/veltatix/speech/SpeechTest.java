/*
 * Checks the speech of meme mobs in a running Game. Mobs are spawned near the player and ticks are
 * run; each spoken line is then read back, either from ClientSpeechBubbles by entity id or from
 * the player's chat and title lists. Lines are matched against the pools in the mob's JSON quote
 * file. Both pool and bubble strip spaces, so a line compares equal however the bubble split it.
 * Config switches set through Game.set decide whether a line goes to a bubble, to chat, to titles
 * or nowhere.
 */
package com.veltatix.speech;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.veltatix.Game;
import com.veltatix.client.ClientSpeechBubbles;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.registry.ModEntities;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

class SpeechTest {

    /** Ding Zhen's lines of one channel, from his quote file, without spaces. */
    static List<String> pool(String channel) {
        // A pool entry may be a plain string or an object whose "text" field holds the line. A
        // missing resource or channel throws, which fails the test.
        List<String> out = new ArrayList<>();
        JsonParser.parseReader(new InputStreamReader(SpeechTest.class.getResourceAsStream("/data/veltatix/quotes/dingzhen.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray(channel).forEach(e ->
                out.add((e.isJsonObject() ? e.getAsJsonObject().get("text") : e).getAsString().replace(" ", "")));
        return out;
    }

    static String bubble(AbstractMemeMob mob) {
        ClientSpeechBubbles.Bubble b = ClientSpeechBubbles.get(mob.m_19879_());
        // Null when the mob has no live bubble. The lines are joined so that a line wrapped over
        // several bubble lines still matches its pool entry.
        return b == null ? null : String.join("", b.lines()).replace(" ", "");
    }

    // J07: a meme greets a near player with a bubble drawn above its head
    @Test
    void greetingBubbleIsDrawnAboveTheHead() {
        Game game = Game.start();
        AbstractMemeMob ding = game.spawn(ModEntities.DINGZHEN.get(), 3, 0);
        // One tick after the spawn, the greeting is already shown.
        game.tick(1);
        assertTrue(pool("greet").contains(bubble(ding)), bubble(ding));
        Minecraft.m_91087_().gameRenderer.render(0, 0, true);
        MultiBufferSource.BufferSource drawn = Minecraft.m_91087_().gameRenderer.lastBuffers;
        // Only drawn texts and quads whose y lies beyond head are compared, so the bubble's lines
        // must come out in their stored order, with a background quad of colour 0xC8121720 there
        // too.
        double head = ding.m_20186_() + ding.m_20206_() - game.player.m_20188_();
        List<String> texts = drawn.texts.stream().filter(t -> t.y() > head).map(t -> t.text()).toList();
        assertEquals(ClientSpeechBubbles.get(ding.m_19879_()).lines(), texts);
        assertTrue(drawn.drawn.stream().anyMatch(v -> v.color() == 0xC8121720 && v.y() > head));
    }

    // J07 rules: hurt and death lines replace the bubble; a bubble expires after its ticks
    @Test
    void hurtAndDeathLinesReplaceTheBubbleWhichExpires() {
        Game game = Game.start();
        AbstractMemeMob ding = game.spawn(ModEntities.DINGZHEN.get(), 2, 0);
        game.tick(21);
        game.player.attack(ding);
        // The hurt line has replaced the greeting set on the first tick.
        assertTrue(pool("hurt").contains(bubble(ding)), bubble(ding));
        // After 121 more ticks no bubble is left, so the hurt bubble has expired and no new line
        // has taken its place.
        game.tick(121);
        assertNull(bubble(ding));
        // This is the same 0.5F setup used for bvvd below, where the next attack leaves m_6084_
        // false; here the line shown must come from the death pool.
        ding.m_21153_(0.5F);
        game.player.attack(ding);
        assertTrue(pool("death").contains(bubble(ding)), bubble(ding));
    }

    // J07 rules: a new line only with the player within 16 blocks; beyond 8 it is an ambient line, not a greeting
    @Test
    void ambientAndGreetRanges() {
        Game game = Game.start();
        // At 1 in 20, 100 ticks make at least one new line very likely, and the final spoke > 0
        // check requires one.
        Game.set(MemeConfig.INSTANCE.ambientChanceOneIn, 20);
        List<AbstractMemeMob> mobs = List.of(game.spawn(ModEntities.DINGZHEN.get(), 0, 12), game.spawn(ModEntities.DINGZHEN.get(), 0, -20));
        int spoke = 0;
        for (int i = 0; i < 100; i++) {
            List<String> before = mobs.stream().map(SpeechTest::bubble).toList();
            game.tick(1);
            for (int m = 0; m < 2; m++) {
                String now = bubble(mobs.get(m));
                float d = mobs.get(m).m_20270_(game.player);
                // Only a bubble that appears on this tick where there was none before counts as
                // new speech; a bubble that is held or has vanished is skipped.
                if (before.get(m) != null || now == null) continue;
                assertTrue(d <= 16, d + " " + now);
                // Between 8 and 16 the line must come from the ambient pool; within 8 this check
                // accepts a line from any pool.
                if (d > 8) assertTrue(pool("ambient").contains(now), now);
                spoke++;
            }
        }
        assertTrue(spoke > 0);
    }

    // J07: with quotes.chatInsteadOfBubbles the line comes as chat, no bubble
    @Test
    void chatInsteadOfBubbles() {
        Game game = Game.start();
        Game.set(MemeConfig.INSTANCE.quotesInChat, true);
        AbstractMemeMob ding = game.spawn(ModEntities.DINGZHEN.get(), 3, 0);
        game.tick(1);
        assertNull(bubble(ding));
        String chat = Game.text(game.player.chat).get(0);
        // The 12-character name prefix is cut off before the line is matched against the greet
        // pool.
        assertTrue(chat.startsWith("<Ding Zhen> ") && pool("greet").contains(chat.substring(12).replace(" ", "")), chat);
    }

    // J08: an announcement reaches every player in chat and as titles
    @Test
    void announceReachesEveryPlayer() {
        Game game = Game.start();
        // A second player, moved by m_6034_ to 500, 64, 500, shows that the announcement does not
        // depend on distance.
        ServerPlayer other = new ServerPlayer(game.server, game.level, "Far");
        game.server.m_6846_().placeNewPlayer(other);
        other.m_6034_(500, 64, 500);
        game.spawn(ModEntities.NIULAI.get(), 3, 0);
        for (ServerPlayer p : List.of(game.player, other)) {
            assertTrue(Game.text(p.chat).get(0).startsWith("[Niulai] "), p.chat.toString());
            // Each player gets two titles in this order: the fixed arrival text, then the same
            // text as the chat line.
            assertEquals(List.of("The Niulai has arrived!", Game.text(p.chat).get(0)), Game.text(p.titles));
        }
    }

    // J08 rules: broadcast.titles off -> chat only; broadcast.enabled off -> nothing
    @Test
    void broadcastSwitches() {
        Game game = Game.start();
        Game.set(MemeConfig.INSTANCE.broadcastTitles, false);
        game.spawn(ModEntities.NIULAI.get(), 3, 0);
        // With titles off, exactly one chat message still arrives.
        assertEquals(1, game.player.chat.size());
        assertTrue(game.player.titles.isEmpty());
        // With broadcasts off, neither a second NIULAI spawn nor the BVVD kill adds to chat; the
        // count stays at the one message from before.
        Game.set(MemeConfig.INSTANCE.broadcastsEnabled, false);
        game.spawn(ModEntities.NIULAI.get(), -3, 0);
        AbstractMemeMob bvvd = game.spawn(ModEntities.BVVD.get(), 0, 3);
        bvvd.m_21153_(0.5F);
        game.player.attack(bvvd);
        assertFalse(bvvd.m_6084_());
        assertEquals(1, game.player.chat.size());
    }
}
