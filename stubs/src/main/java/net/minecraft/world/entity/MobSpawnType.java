// Stand-in for Minecraft's MobSpawnType: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

/**
 * The real enum has more reasons.
 */
public enum MobSpawnType {
    NATURAL, SPAWNER, SPAWN_EGG, COMMAND, MOB_SUMMONED, EVENT, BUCKET
}
