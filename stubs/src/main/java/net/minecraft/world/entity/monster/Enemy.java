// Stand-in for Minecraft's Enemy: only what veltatix calls, not the real one.
package net.minecraft.world.entity.monster;

public interface Enemy {}
