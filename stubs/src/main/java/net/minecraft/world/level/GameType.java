// Stand-in for Minecraft's GameType: only what veltatix calls, not the real one.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }
