// Stand-in for Minecraft's MobEffectCategory: only what veltatix calls, not the real one.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
