// Stand-in for Minecraft's SimpleParticleType: only what veltatix calls, not the real one.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    SimpleParticleType(ResourceLocation id) {
        super(id);
    }

    @Override
    public ParticleType<?> getType() {
        return this;
    }
}
