// Stand-in for Minecraft's BlockEntityRenderDispatcher: only what veltatix calls, not the real one.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Renderers by block entity type. */
public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    /** Host: from EntityRenderersEvent.RegisterRenderers; renderers are built on first use. */
    public <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** The renderer for this block entity's type, or null when none was registered. */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) { // getRenderer
        BlockEntityType<?> type = blockEntity.getType();
        BlockEntityRendererProvider<?> provider = providers.get(type);
        if (provider == null) return null;
        // Built on first use from an empty Context; Minecraft builds them all on resource reload.
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(type,
                t -> provider.create(new BlockEntityRendererProvider.Context()));
    }
}
