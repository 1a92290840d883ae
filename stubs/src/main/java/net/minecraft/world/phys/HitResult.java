// Stand-in for Minecraft's HitResult: only what veltatix calls, not the real one.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /**
     * No MISS value here, unlike the game.
     */
    public enum Type { BLOCK, ENTITY }

    /** Host: what was hit. */
    public abstract Type getType();

    /** Host: where it was hit. */
    public Vec3 getLocation() {
        return location;
    }
}
