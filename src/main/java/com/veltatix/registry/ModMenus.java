/*
 * Registers one menu type, awei, in the veltatix namespace. IForgeMenuType.create makes
 * AweiMenu::new receive the extra data buffer that is sent when the menu is opened.
 */
package com.veltatix.registry;

import com.veltatix.menu.AweiMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "veltatix");

    public static final RegistryObject<MenuType<AweiMenu>> AWEI =
            MENUS.register("awei", () -> IForgeMenuType.create(AweiMenu::new));

    private ModMenus() {}
}
