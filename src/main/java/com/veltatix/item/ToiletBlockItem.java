/*
 * Block item that carries a golden flag, which chooses the variant ToiletItemRenderer draws.
 * initializeClient hands over an extensions object whose renderer is built on the first
 * getCustomRenderer call and then reused.
 */
package com.veltatix.item;

import com.veltatix.client.render.ToiletItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ToiletBlockItem extends BlockItem {

    private final boolean golden;

    public ToiletBlockItem(Block block, Properties props, boolean golden) {
        super(block, props);
        this.golden = golden;
    }

    public boolean isGolden() {
        return golden;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ToiletItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Lazy creation means each extensions object builds exactly one renderer, and only
                // when it is first asked for one.
                if (renderer == null) {
                    renderer = new ToiletItemRenderer(golden);
                }
                return renderer;
            }
        });
    }
}
