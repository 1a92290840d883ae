// Stand-in for Minecraft's MobCategory: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

/**
 * The real enum has more categories.
 */
public enum MobCategory {
    MONSTER(false), CREATURE(true), MISC(true);

    private final boolean persistent;

    MobCategory(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPersistent() { return persistent; } // host: creatures and misc never despawn
}
