// Stand-in for Minecraft's BlockEntityType: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    // host: the vanilla chest's type
    public static final BlockEntityType<ChestBlockEntity> CHEST = ForgeRegistries.BLOCK_ENTITY_TYPES.register("chest",
            new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.CHEST)));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    // --- host ---
    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    public boolean isValid(BlockState state) { return validBlocks.contains(state.m_60734_()); }

    public static class Builder<T extends net.minecraft.world.level.block.entity.BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) { // of
            // Set.of throws on a repeated block; the real builder drops repeats.
            return new Builder<>(factory, Set.of(blocks));
        }

        public BlockEntityType<T> m_58966_(Object dataFixerType) { // build (no data fixers here)
            return new BlockEntityType<>(factory, validBlocks);
        }
    }

    public interface BlockEntitySupplier<T extends net.minecraft.world.level.block.entity.BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
