// Stand-in for Minecraft's ItemDisplayContext: only what veltatix calls, not the real one.
package net.minecraft.world.item;

public enum ItemDisplayContext { THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, GROUND }
