// Stand-in for Minecraft's MenuType: only what veltatix calls, not the real one.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.registries.ForgeRegistries;

public class MenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
    // host: the trading menu (opened by Merchant.m_45301_, no client factory)
    public static final MenuType<MerchantMenu> MERCHANT = ForgeRegistries.MENU_TYPES.register("merchant", new MenuType<>(null));

    private final Factory<T> factory;

    // host: a menu type whose client menu is built from the extra data the server wrote
    public MenuType(Factory<T> factory) {
        this.factory = factory;
    }

    public T create(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        return factory.create(containerId, inventory, extraData);
    }

    public interface Factory<T> {
        T create(int containerId, Inventory inventory, FriendlyByteBuf extraData);
    }
}
