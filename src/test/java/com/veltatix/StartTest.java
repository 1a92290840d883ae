/*
 * Start-up tests that each begin a fresh Game and check registries, the creative tab, spawn eggs,
 * spawn rules, brewing and quote loading against the mod's data. rl builds ids in the mod
 * namespace, ours narrows a registry to them, and spawns runs the host's placement check. Config
 * changes go through Game.set, so the next Game.start puts them back.
 */
package com.veltatix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.veltatix.client.ClientPoopState;
import com.veltatix.client.ClientSpeechBubbles;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeSpawnInfo.SpawnRule;
import com.veltatix.meme.MemeType;
import com.veltatix.network.*;
import com.veltatix.quote.*;
import com.veltatix.registry.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    static ResourceLocation rl(String path) {
        return new ResourceLocation("veltatix", path);
    }

    /**
     * Casts to ForgeRegistry and keeps only entries whose key compares equal to "veltatix"; the
     * exact counts below depend on this filter.
     */
    static <V> List<V> ours(IForgeRegistry<V> registry) {
        return ((ForgeRegistry<V>) registry).m_123024_().filter(v -> registry.getKey(v).m_135827_().equals("veltatix")).toList();
    }

    // J01: the start registers everything, sets up config, channel and ModList
    @Test
    void modStartRegistersEverything() throws Exception {
        Game game = Game.start();
        for (MemeType m : MemeType.values()) {
            var type = ForgeRegistries.ENTITY_TYPES.getValue(m.rl());
            // Each meme needs an attribute supplier for its entity type and an item named
            // "<id>_spawn_egg"; the meme id is the failure message.
            assertNotNull(EntityAttributeCreationEvent.supplierFor(type), m.id());
            assertNotNull(ForgeRegistries.ITEMS.getValue(rl(m.id() + "_spawn_egg")), m.id());
        }
        for (String id : List.of("meme_projectile", "firecracker", "laxative_potion", "poop", "seat"))
            assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(rl(id)), id);
        // Reads the public fields of each holder class by reflection; only fields holding a
        // RegistryObject are checked, and each must resolve to a non-null value.
        for (Class<?> c : List.of(ModItems.class, ModBlocks.class, ModEffects.class, ModSounds.class, ModMenus.class))
            for (Field f : c.getFields())
                if (f.get(null) instanceof RegistryObject<?> o) assertNotNull(o.get(), f.getName());
        assertNotNull(ForgeRegistries.BLOCKS.getValue(rl("golden_toilet")));
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(rl("toilet")));
        // Exact counts in the mod namespace, so adding or removing an entity type or effect means
        // changing these numbers.
        assertEquals(20, ours(ForgeRegistries.ENTITY_TYPES).size());
        assertEquals(7, ours(ForgeRegistries.MOB_EFFECTS).size());
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(rl("awei")));
        assertDoesNotThrow(MemeConfig.SPEC::save);
        assertTrue(ModList.get().getModContainerById("geckolib").isPresent());
        assertEquals("1.0.0", ModList.get().getModContainerById("veltatix").orElseThrow().getModInfo().getVersion());
        // the channel carries its 4 packets both ways
        MemeNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> game.player),
                new PoopSyncPacket(7, 80, 100, true, false, true));
        // Checked straight after send, so this relies on the packet being delivered and its queued
        // client work run before send returns.
        assertEquals(7, ClientPoopState.value());
        MemeNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> game.player),
                new SpeechBubblePacket(game.player.m_19879_(), Component.m_237113_("hi"), 40));
        // "hi" fits on one wrapped line and is read well within its 40 ticks, so get returns the
        // bubble rather than null.
        assertEquals(List.of("hi"), ClientSpeechBubbles.get(game.player.m_19879_()).lines());
        MemeNetwork.CHANNEL.sendToServer(new PoopTogglePacket(PoopTogglePacket.MOBS, false));
        // The toggle from this player is expected to be refused with a chat line containing
        // "operator rights"; the whole chat is the failure message.
        assertTrue(game.chatHas("operator rights"), game.player.chat.toString());
        assertDoesNotThrow(() -> MemeNetwork.CHANNEL.sendToServer(new ToiletActionPacket(ToiletActionPacket.FLUSH)));
    }

    // J02: the tab lists every egg and item but the icon
    @Test
    void creativeTabListsEveryEggAndItem() {
        Game.start();
        CreativeModeTab tab = ForgeRegistry.byKey(Registries.f_279569_).getValue(rl("main"));
        List<Item> listed = tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        List<Item> all = ours(ForgeRegistries.ITEMS).stream().filter(i -> i != ModItems.MEME_ICON.get()).toList();
        // Equal sizes plus containsAll make the lists match exactly: every registry item appears,
        // which leaves no room for extras or duplicates.
        assertEquals(all.size(), listed.size());
        assertTrue(listed.containsAll(all));
        assertEquals(ModItems.MEME_ICON.get(), tab.getIconItem().m_41720_());
        // The title must differ from the raw translation key, which is what a missing translation
        // would show.
        assertNotEquals("itemGroup.veltatix.main", tab.getDisplayName().getString());
    }

    // J03: each egg used on the ground puts its meme there, one egg used
    @Test
    void spawnEggsPlaceTheirMeme() {
        Game game = Game.start();
        // x grows by 4 before each use, so grounds sit at x = 7, 11, 15 and on, keeping each meme
        // clear of the others.
        int x = 3;
        for (MemeType m : MemeType.values()) {
            // Two eggs are held so that one left over shows exactly one was used.
            ItemStack eggs = game.hold(new ItemStack(ForgeRegistries.ITEMS.getValue(rl(m.id() + "_spawn_egg")), 2));
            BlockPos ground = new BlockPos(x += 4, 63, 6);
            game.useOn(ground);
            assertEquals(1, eggs.m_41613_(), m.id());
            // The type filter keeps earlier memes out of the count, so exactly one of this meme
            // must be inside the one-block box.
            assertEquals(1, game.level.m_6443_(AbstractMemeMob.class, new AABB(ground.m_7494_()), e -> e.memeType() == m).size(), m.id());
        }
    }

    static boolean spawns(Game game, EntityType<?> type, MobSpawnType how, BlockPos pos) {
        // The random source is seeded from a coordinate of pos, so checks at one spot draw the
        // same numbers each run.
        return SpawnPlacements.checkSpawnRules(type, game.level, how, pos, RandomSource.create(pos.m_123341_()));
    }

    // J04: the natural spawner's host check asks MemeSpawnRules; eggs and commands always pass
    @Test
    void naturalSpawnAsksMemeSpawnRules() {
        Game game = Game.start();
        BlockPos pos = new BlockPos(0, 64, 30);
        game.level.setBlock(pos.m_7918_(6, 0, 0), Blocks.BELL.m_49966_(), 3);
        // Only memes whose rules all fall within NEAR_VILLAGE and UNIQUE must pass here beside the
        // bell; memes without spawn info or with other rules are not checked.
        for (MemeType m : MemeType.values())
            if (m.spawnInfo() != null && EnumSet.of(SpawnRule.NEAR_VILLAGE, SpawnRule.UNIQUE).containsAll(m.spawnInfo().rules()))
                assertTrue(spawns(game, ModEntities.get(m), MobSpawnType.NATURAL, pos), m.id());
        assertFalse(spawns(game, ModEntities.HAOGE.get(), MobSpawnType.NATURAL, pos));
        // Spawning stays off for the rest of this test; the next Game.start restores it.
        Game.set(MemeConfig.INSTANCE.spawningEnabled, false);
        assertFalse(spawns(game, ModEntities.NIULAI.get(), MobSpawnType.NATURAL, pos));
        // Spawning is still disabled here, so these three spawn types must pass regardless of the
        // config and of HAOGE's natural refusal above.
        for (MobSpawnType how : List.of(MobSpawnType.SPAWN_EGG, MobSpawnType.COMMAND, MobSpawnType.SPAWNER))
            assertTrue(spawns(game, ModEntities.HAOGE.get(), how, pos), how.name());
    }

    // J05: each xieyao with gunpowder brews into its potion
    @Test
    void brewingMakesXieyaoPotions() {
        Game.start();
        ItemStack gunpowder = new ItemStack(Items.f_42403_);
        // Each potion has its own base ingredient; the super and jet potions are not brewed from
        // the plain one.
        assertEquals(ModItems.XIEYAO_POTION.get(), BrewingRecipeRegistry.getOutput(new ItemStack(ModItems.XIEYAO.get()), gunpowder).m_41720_());
        assertEquals(ModItems.SUPER_XIEYAO_POTION.get(), BrewingRecipeRegistry.getOutput(new ItemStack(ModItems.SUPER_XIEYAO.get()), gunpowder).m_41720_());
        assertEquals(ModItems.SUPER_JET_XIEYAO_POTION.get(), BrewingRecipeRegistry.getOutput(new ItemStack(ModItems.SUPER_JET_XIEYAO.get()), gunpowder).m_41720_());
        assertTrue(BrewingRecipeRegistry.getOutput(new ItemStack(ModItems.XIEYAO.get()), new ItemStack(Items.f_42406_)).m_41619_());
    }

    // J06: every meme's quote file loads into per-channel pools
    @Test
    void quotesLoadForEveryMeme() throws Exception {
        Game.start();
        for (MemeType m : MemeType.values()) {
            Map<String, Integer> want = new HashMap<>();
            // A meme without a quote file makes getResourceAsStream return null and the reader
            // constructor throw, so every meme must ship a file.
            try (var in = new InputStreamReader(getClass().getResourceAsStream("/data/veltatix/quotes/" + m.id() + ".json"), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> want.put(e.getKey(), e.getValue().getAsJsonArray().size()));
            }
            Map<String, Integer> got = new HashMap<>();
            QuoteManager.get().counts(m).forEach((c, n) -> got.put(c.key(), n));
            // The maps must match exactly, so every file key must be a channel key and no entry in
            // a shipped file may be skipped as bad.
            assertEquals(want, got, m.id());
        }
    }

    // J06 rules: bad entries skipped with a warning; pickLine falls back SPECIAL -> AMBIENT -> any
    @Test
    void quoteFallbacksAndBadEntries(@TempDir Path dir) throws Exception {
        Game.start();
        // Single quotes are swapped for double quotes when written. "nobody" matches no meme, and
        // bvvd's file is an array rather than an object.
        Map<String, String> files = Map.of(
                "jianmao", "{'ambient':['a'],'special':['s'],'hurt':[{'sound':'veltatix:x'},'  ',{'text':'h','sound':'Bad Id!'}]}",
                "awei", "{'ambient':['a'],'kill':[]}",
                "maodie", "{'talk':['t']}",
                "nobody", "{'ambient':['n']}",
                "bvvd", "['not','an','object']");
        Map<ResourceLocation, Resource> res = new HashMap<>();
        for (var f : files.entrySet())
            res.put(rl("quotes/" + f.getKey() + ".json"), new Resource(Files.writeString(dir.resolve(f.getKey()), f.getValue().replace('\'', '"')).toUri().toURL()));
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is captured during the reload so the skip warning can be asserted; the
        // finally restores it even if the reload throws.
        System.setErr(new PrintStream(log, true));
        try {
            QuoteManager.get().onResourceManagerReload(new ResourceManager() {
                // Lookups answer from the map, and listResources returns every entry whatever path
                // or filter is asked, so the reload sees these five files.
                public Optional<Resource> m_213713_(ResourceLocation id) { return Optional.ofNullable(res.get(id)); }
                public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) { return res; }
            });
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("entry has no usable text, skipped"), log.toString());
        QuoteManager q = QuoteManager.get();
        RandomSource r = RandomSource.create(0);
        // Of jianmao's three hurt entries, the one without text and the blank string are dropped;
        // the third keeps "h", and its unusable sound id becomes null.
        assertEquals(new QuoteLine("h", null), q.pickLine(MemeType.JIANMAO, QuoteChannel.HURT, r));
        // jianmao has no death lines, so the pick falls back to its special line "s".
        assertEquals("s", q.pick(MemeType.JIANMAO, QuoteChannel.DEATH, r));
        // awei's kill list is empty and it has no special lines, so ambient "a" is used.
        assertEquals("a", q.pick(MemeType.AWEI, QuoteChannel.KILL, r));
        // maodie has neither special nor ambient lines, so the last fallback takes its only line
        // "t".
        assertEquals("t", q.pick(MemeType.MAODIE, QuoteChannel.GREET, r));
        // bvvd's file is not an object, so nothing loads and pick returns null.
        assertNull(q.pick(MemeType.BVVD, QuoteChannel.AMBIENT, r));
        // Only these three have quotes after the reload: the earlier files are no longer counted,
        // "nobody" is no meme and bvvd loaded nothing.
        assertEquals(EnumSet.of(MemeType.JIANMAO, MemeType.MAODIE, MemeType.AWEI),
                EnumSet.copyOf(Arrays.stream(MemeType.values()).filter(q::hasQuotes).toList()));
    }
}
