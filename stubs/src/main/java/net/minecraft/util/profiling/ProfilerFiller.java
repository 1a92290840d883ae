// Stand-in for Minecraft's ProfilerFiller: only what veltatix calls, not the real one.
package net.minecraft.util.profiling;

/**
 * This has no methods, unlike the real profiler interface.
 */
public interface ProfilerFiller {}
