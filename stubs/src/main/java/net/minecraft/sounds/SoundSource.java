// Stand-in for Minecraft's SoundSource: only what veltatix calls, not the real one.
package net.minecraft.sounds;

/**
 * This has fewer constants than the real enum, in another order, so ordinals differ.
 */
public enum SoundSource {
    MASTER, HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
