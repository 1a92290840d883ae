// Stand-in for Minecraft's SpawnPlacements: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> PREDICATES = new HashMap<>();

    public enum Type { ON_GROUND }

    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    public static <T extends Mob> void m_21754_(EntityType<T> type, Type placement, Heightmap.Types heightmap,
                                                SpawnPredicate<T> predicate) { // register
        // Placement and heightmap are ignored in this stub, whereas Minecraft stores them with the
        // predicate for the spawner to use.
        if (PREDICATES.putIfAbsent(type, predicate) != null)
            throw new IllegalStateException("Duplicate spawn placement registration for " + type.m_147048_());
    }

    // host: what the natural spawner asks; a type without a predicate may spawn
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level,
                                                             MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        SpawnPredicate<T> p = (SpawnPredicate<T>) PREDICATES.get(type);
        return p == null || p.test(type, level, spawnType, pos, random);
    }
}
