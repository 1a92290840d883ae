// Stand-in for Minecraft's ItemParticleOption: only what veltatix calls, not the real one.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack;
    }

    @Override
    public ParticleType<?> getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + stack;
    }
}
