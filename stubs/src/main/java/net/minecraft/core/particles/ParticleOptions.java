// Stand-in for Minecraft's ParticleOptions: only what veltatix calls, not the real one.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** Host: which particle. */
    ParticleType<?> getType();
}
