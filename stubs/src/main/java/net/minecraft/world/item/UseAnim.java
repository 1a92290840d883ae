// Stand-in for Minecraft's UseAnim: only what veltatix calls, not the real one.
package net.minecraft.world.item;

/**
 * Minecraft has more values, such as BOW and BLOCK.
 */
public enum UseAnim { NONE, EAT, DRINK }
