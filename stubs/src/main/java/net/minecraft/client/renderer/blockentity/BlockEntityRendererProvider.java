// Stand-in for Minecraft's BlockEntityRendererProvider: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a block entity renderer is built with; the mod's renderer reads nothing from it. */
    class Context {
    }
}
