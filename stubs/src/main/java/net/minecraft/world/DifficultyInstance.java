// Stand-in for Minecraft's DifficultyInstance: only what veltatix calls, not the real one.
package net.minecraft.world;

/** The local difficulty a spawn is finalized with: taken at a level time. */
public class DifficultyInstance {
    private final long levelTime;

    /**
     * This keeps only a time; the real constructor also takes a difficulty, inhabited time and
     * moon phase.
     */
    public DifficultyInstance(long levelTime) {
        this.levelTime = levelTime;
    }
}
