// Stand-in for Forge's IForgeMenuType: only what veltatix calls, not the real one.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IForgeMenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    static <T extends AbstractContainerMenu> MenuType<T> create(MenuType.Factory<T> factory) {
        return new MenuType<>(factory);
    }
}
