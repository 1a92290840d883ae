// Stand-in for Minecraft's DimensionType: only what veltatix calls, not the real one.
package net.minecraft.world.level.dimension;

/** What a dimension is like; f_223549_ is hasSkyLight. */
public record DimensionType(boolean f_223549_) {}
