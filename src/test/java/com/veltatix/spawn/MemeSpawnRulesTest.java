/*
 * Tests the natural spawn rules of several meme mob types. It counts how many of n attempts at the
 * fixed position AT pass SpawnPlacements.checkSpawnRules while nearby blocks, config, time and
 * other mobs are changed step by step. Each test builds its own Game, so each assertion depends on
 * the state the earlier steps left.
 */
package com.veltatix.spawn;

import static org.junit.jupiter.api.Assertions.*;

import com.veltatix.Game;
import com.veltatix.config.MemeConfig;
import com.veltatix.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class MemeSpawnRulesTest {

    static final BlockPos AT = new BlockPos(40, 64, 40);

    /** How many of n natural spawn attempts at AT the host check allows. */
    static int allowed(Game game, EntityType<?> type, int n) {
        // Each call restarts the same seeded random, so the counts repeat from run to run.
        RandomSource random = RandomSource.create(42);
        int ok = 0;
        for (int i = 0; i < n; i++)
            if (SpawnPlacements.checkSpawnRules(type, game.level, MobSpawnType.NATURAL, AT, random)) ok++;
        return ok;
    }

    static void put(Game game, int dx, int dy, int dz, Block block) {
        game.level.setBlock(AT.m_7918_(dx, dy, dz), block.m_49966_(), 3);
    }

    // NEAR_VILLAGE: a bell within villageSearchRadius, else 1 in 4, always when not strict; UNIQUE: none of the same meme near
    @Test
    void villageAndUniqueRules() {
        Game game = Game.start();
        EntityType<?> awei = ModEntities.AWEI.get();
        // With no bell yet, about a quarter pass: 100 of 400 are expected, with 30 either side.
        assertEquals(100, allowed(game, awei, 400), 30);
        put(game, 40, 0, 0, Blocks.BELL);
        assertEquals(400, allowed(game, awei, 400));
        // The bell is removed before strict spawning is switched off, so the next full count comes
        // from the switch alone.
        game.level.setBlock(AT.m_7918_(40, 0, 0), Blocks.AIR.m_49966_(), 3);
        Game.set(MemeConfig.INSTANCE.strictVillageSpawning, false);
        assertEquals(400, allowed(game, awei, 400));
        // One same-type mob at 140, 40 leaves all 400 attempts allowed; a second one at 90, 40
        // then blocks every attempt.
        game.spawn(awei, 140, 40);
        assertEquals(400, allowed(game, awei, 400));
        game.spawn(awei, 90, 40);
        assertEquals(0, allowed(game, awei, 10));
        // A MAODIE still passes all ten beside those AWEI mobs, so the block applies only to mobs
        // of the same type.
        assertEquals(10, allowed(game, ModEntities.MAODIE.get(), 10));
    }

    // NEAR_MELON: a melon, pumpkin or carved pumpkin within 8 blocks
    @Test
    void nearMelonRule() {
        Game game = Game.start();
        EntityType<?> haoge = ModEntities.HAOGE.get();
        assertEquals(0, allowed(game, haoge, 10));
        // Put at dx 12, the block is too far to count. Each of the three blocks put at (-8, -1, 4)
        // lets all ten pass, and each replaces the one before it at that spot.
        put(game, 12, 0, 0, Blocks.f_50186_);
        assertEquals(0, allowed(game, haoge, 10));
        for (Block b : new Block[] {Blocks.f_50186_, Blocks.f_50133_, Blocks.f_50143_}) {
            put(game, -8, -1, 4, b);
            assertEquals(10, allowed(game, haoge, 10), b.toString());
        }
    }

    // OPEN_SKY and DARKNESS: Laoda only under the open night sky
    @Test
    void openSkyAndDarknessRules() {
        Game game = Game.start();
        EntityType<?> laoda = ModEntities.LAODA.get();
        assertEquals(0, allowed(game, laoda, 10));
        put(game, 0, 4, 0, Blocks.STONE);
        assertEquals(0, allowed(game, laoda, 10));
        // Time alone does not help while the block put at dy 4 stands; clearing it then lets all
        // ten pass, so both the open sky and the time are needed.
        game.tick(13000);
        assertEquals(0, allowed(game, laoda, 10));
        game.level.setBlock(AT.m_7918_(0, 4, 0), Blocks.AIR.m_49966_(), 3);
        assertEquals(10, allowed(game, laoda, 10));
    }

    // RARE_EVENT: about 1 natural attempt in 40
    @Test
    void rareEventRule() {
        Game game = Game.start();
        // 4000 attempts at 1 in 40 expect 100, with 40 either side.
        assertEquals(100, allowed(game, ModEntities.BVVD.get(), 4000), 40);
    }
}
