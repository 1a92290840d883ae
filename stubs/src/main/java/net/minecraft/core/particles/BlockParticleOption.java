// Stand-in for Minecraft's BlockParticleOption: only what veltatix calls, not the real one.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public ParticleType<?> getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + state;
    }
}
