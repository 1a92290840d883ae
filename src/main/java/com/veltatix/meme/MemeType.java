/*
 * Defines each meme creature as one constant that bundles its personality, body type, mob
 * category, width and height, two egg colour ints and optional spawn settings. Accessors expose
 * these and derive names from the id: a resource location under "veltatix", translation keys and a
 * bracketed log tag. A static map, filled once all constants exist, turns an id string back into
 * its constant; byId returns null for an unknown id and of throws.
 */
package com.veltatix.meme;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobCategory;

/**
 * The argument order is id, personality, body type, category, width, height, eggPrimary,
 * eggSecondary and spawn info. Ids must stay distinct, because BY_ID keeps only the last constant
 * put in for each id.
 */
public enum MemeType {
    SUN_XIAO_CHUAN("sunxiaochuan", MemePersonality.FRIENDLY, MemeBodyType.CUSTOM_GEO, MobCategory.CREATURE, 0.7F, 1.9F, 0x4A4A4A, 0xD9C7A3,
            MemeSpawnInfo.of("veltatix:spawns/village", 12, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_VILLAGE)),
    JIANMAO("jianmao", MemePersonality.CHEEKY, MemeBodyType.CAT, MobCategory.CREATURE, 0.6F, 0.7F, 0xE8E8E8, 0x3B3B3B,
            MemeSpawnInfo.of("veltatix:spawns/village", 10, 1, 2, MemeSpawnInfo.SpawnRule.NEAR_VILLAGE)),
    /**
     * MAODIE and AWEI are the only constants with the UNIQUE rule.
     */
    MAODIE("maodie", MemePersonality.GRUMPY, MemeBodyType.CAT, MobCategory.CREATURE, 0.6F, 0.7F, 0x9A9A9A, 0xD8D8D8,
            MemeSpawnInfo.of("veltatix:spawns/village", 6, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_VILLAGE, MemeSpawnInfo.SpawnRule.UNIQUE)),
    JIEGE("jiege", MemePersonality.HELPFUL, MemeBodyType.CUSTOM_GEO, MobCategory.CREATURE, 0.6F, 1.85F, 0x2F6FB0, 0xFFFFFF,
            MemeSpawnInfo.of("veltatix:spawns/village", 10, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_VILLAGE)),
    AWEI("awei", MemePersonality.DOOMED, MemeBodyType.CUSTOM_GEO, MobCategory.CREATURE, 0.6F, 1.75F, 0x8A8A8A, 0xFF7A7A,
            MemeSpawnInfo.of("veltatix:spawns/village", 14, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_VILLAGE, MemeSpawnInfo.SpawnRule.UNIQUE)),
    HUAQIANG("huaqiang", MemePersonality.PROVOCATIVE, MemeBodyType.CUSTOM_GEO, MobCategory.CREATURE, 0.6F, 1.85F, 0x1F1F1F, 0x2E8B57,
            MemeSpawnInfo.of("veltatix:spawns/market", 10, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_MELON)),
    HAOGE("haoge", MemePersonality.VENDOR, MemeBodyType.CUSTOM_GEO, MobCategory.CREATURE, 0.6F, 1.8F, 0x2E8B57, 0xFFDAB9,
            MemeSpawnInfo.of("veltatix:spawns/market", 12, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_MELON)),
    DIANGUN("diangun", MemePersonality.PROVOCATIVE, MemeBodyType.HUMANOID, MobCategory.CREATURE, 0.6F, 1.85F, 0x2E2E2E, 0xFFD400,
            MemeSpawnInfo.of("veltatix:spawns/village", 8, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_VILLAGE)),
    AOLIJIA("aolijia", MemePersonality.WANDERER, MemeBodyType.CUSTOM_GEO, MobCategory.CREATURE, 0.6F, 1.85F, 0x7A7A7A, 0xC0392B,
            MemeSpawnInfo.of("veltatix:spawns/village", 8, 1, 1, MemeSpawnInfo.SpawnRule.NEAR_VILLAGE)),
    /**
     * LAODA and SHIMO are the only ELITE_HOSTILE and MONSTER entries, so trackingRange returns 12
     * for them.
     */
    LAODA("laoda", MemePersonality.ELITE_HOSTILE, MemeBodyType.CUSTOM_GEO, MobCategory.MONSTER, 0.7F, 1.95F, 0x1B1B3A, 0xF2C14E,
            MemeSpawnInfo.of("veltatix:spawns/court", 10, 1, 1, MemeSpawnInfo.SpawnRule.OPEN_SKY, MemeSpawnInfo.SpawnRule.DARKNESS)),
    /**
     * The only constant with a minimum group above 1 (2 to 4), and it has no extra rules.
     */
    NIULAI("niulai", MemePersonality.PASSIVE, MemeBodyType.CUSTOM_GEO, MobCategory.CREATURE, 0.9F, 1.4F, 0x8B5A2B, 0xF5F5DC,
            MemeSpawnInfo.of("veltatix:spawns/plains", 8, 2, 4)),
    DINGZHEN("dingzhen", MemePersonality.FRIENDLY, MemeBodyType.HUMANOID, MobCategory.CREATURE, 0.6F, 1.85F, 0x8B6B4A, 0xE8D8B0,
            MemeSpawnInfo.of("veltatix:spawns/mountain", 10, 1, 1)),
    MAOZI("maozi", MemePersonality.TRICKSTER, MemeBodyType.HUMANOID, MobCategory.CREATURE, 0.6F, 1.85F, 0x2B4C7E, 0xE0E0E0,
            MemeSpawnInfo.of("veltatix:spawns/snowy", 8, 1, 1)),
    /**
     * Weight 1 is the lowest of all entries, paired with the RARE_EVENT rule.
     */
    BVVD("bvvd", MemePersonality.RARE_EVENT, MemeBodyType.HUMANOID, MobCategory.CREATURE, 0.6F, 1.9F, 0x3C6E3C, 0xC0C0C0,
            MemeSpawnInfo.of("veltatix:spawns/rare", 1, 1, 1, MemeSpawnInfo.SpawnRule.RARE_EVENT)),
    /**
     * The only constant without spawn settings, so spawnInfo() returns null for it and callers
     * must check before use.
     */
    SHIMO("shimo", MemePersonality.ELITE_HOSTILE, MemeBodyType.CUSTOM_GEO, MobCategory.MONSTER, 1.6F, 3.0F, 0x4A3520, 0x8A6A3A,
            null);

    private final String id;
    private final MemePersonality personality;
    private final MemeBodyType bodyType;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int eggPrimary;
    private final int eggSecondary;
    @Nullable
    private final MemeSpawnInfo spawnInfo;

    MemeType(
            String id,
            MemePersonality personality,
            MemeBodyType bodyType,
            MobCategory category,
            float width,
            float height,
            int eggPrimary,
            int eggSecondary,
            @Nullable MemeSpawnInfo spawnInfo
    ) {
        this.id = id;
        this.personality = personality;
        this.bodyType = bodyType;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eggPrimary = eggPrimary;
        this.eggSecondary = eggSecondary;
        this.spawnInfo = spawnInfo;
    }

    public String id() {
        return id;
    }

    public ResourceLocation rl() {
        // MAODIE gives veltatix:maodie.
        return ResourceLocation.fromNamespaceAndPath("veltatix", id);
    }

    public MemePersonality personality() {
        return personality;
    }

    public MemeBodyType bodyType() {
        return bodyType;
    }

    public MobCategory category() {
        return category;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public int eggPrimary() {
        return eggPrimary;
    }

    public int eggSecondary() {
        return eggSecondary;
    }

    public int trackingRange() {
        // Elite personalities get 12 and all others 10; of the personalities, only ELITE_HOSTILE
        // is elite.
        return personality.elite() ? 12 : 10;
    }

    @Nullable
    public MemeSpawnInfo spawnInfo() {
        return spawnInfo;
    }

    public Component displayName() {
        // Built from translationKey(), so the display name follows the same id-based key.
        return Component.m_237115_(translationKey());
    }

    public String translationKey() {
        // JIEGE gives entity.veltatix.jiege.
        return "entity.veltatix." + id;
    }

    public String spawnEggTranslationKey() {
        // JIEGE gives item.veltatix.jiege_spawn_egg.
        return "item.veltatix." + id + "_spawn_egg";
    }

    public String quoteLogKey() {
        // AWEI gives [awei].
        return "[" + id + "]";
    }

    /**
     * Declared after the constants, so the static block below runs once all of them exist; it
     * holds 15 entries because every id differs.
     */
    private static final Map<String, MemeType> BY_ID = new HashMap<>();

    static {
        for (MemeType type : values()) {
            BY_ID.put(type.id, type);
        }
    }

    @Nullable
    public static MemeType byId(String id) {
        // Exact, case-sensitive match; an unknown or null id gives null.
        return BY_ID.get(id);
    }

    public static MemeType of(String id) {
        MemeType type = BY_ID.get(id);
        if (type == null) {
            // Unlike byId, an unknown id is an error; "Maodie" fails because the stored keys are
            // lowercase.
            throw new IllegalArgumentException("Unknown meme id: " + id);
        }
        return type;
    }
}
