// Stand-in for Forge's IClientItemExtensions: only what veltatix calls, not the real one.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** Handed to Item.initializeClient; ItemRenderer draws the item through its custom renderer. */
public interface IClientItemExtensions {
    /**
     * Abstract here, while the game's method has a default.
     */
    BlockEntityWithoutLevelRenderer getCustomRenderer();
}
