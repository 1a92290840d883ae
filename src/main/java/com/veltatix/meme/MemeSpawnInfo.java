/*
 * Holds read-only spawn settings: a biome tag, a weight, a group size range and a set of extra
 * rules checked with has.
 */
package com.veltatix.meme;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public record MemeSpawnInfo(String biomeTag, int weight, int minGroup, int maxGroup, Set<SpawnRule> rules) {
    public MemeSpawnInfo {
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so empty input
        // takes noneOf; either way the set is copied and wrapped read-only.
        rules = Collections.unmodifiableSet(rules.isEmpty() ? EnumSet.noneOf(SpawnRule.class) : EnumSet.copyOf(rules));
    }

    public static MemeSpawnInfo of(String biomeTag, int weight, int minGroup, int maxGroup, SpawnRule... rules) {
        // Duplicate rules in the varargs collapse to one entry.
        Set<SpawnRule> set = EnumSet.noneOf(SpawnRule.class);
        Collections.addAll(set, rules);
        return new MemeSpawnInfo(biomeTag, weight, minGroup, maxGroup, set);
    }

    public boolean has(SpawnRule rule) {
        return rules.contains(rule);
    }

    public enum SpawnRule {
        NEAR_VILLAGE,
        OPEN_SKY,
        DARKNESS,
        NEAR_MELON,
        UNIQUE,
        RARE_EVENT,
        ON_ROAD,
        NEAR_WATER
    }
}
