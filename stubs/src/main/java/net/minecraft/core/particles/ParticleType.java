// Stand-in for Minecraft's ParticleType: only what veltatix calls, not the real one.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;

    ParticleType(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
