// Stand-in for Minecraft's SpawnGroupData: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
