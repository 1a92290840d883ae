// Stand-in for Minecraft's MenuScreens: only what veltatix calls, not the real one.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory playerInventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type,
                                                                                   ScreenConstructor<M, U> factory) { // register
        SCREENS.put(type, factory);
    }

    /**
     * Host (NetworkHooks.openScreen): builds the registered screen and sets it. In the one-JVM game the screen works
     * on the menu the server opened, which is the player's open container.
     */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
                                                                Component title) {
        ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
        LocalPlayer player = minecraft.f_91074_;
        // Minecraft builds a new menu from the type; this reuses the player's open one and warns
        // on an id mismatch.
        if (factory == null || player == null || player.f_36096_.f_38840_ != containerId) { // containerMenu.containerId
            LogUtils.getLogger().warn("No screen for menu {} (container {})", type, containerId);
            return;
        }
        minecraft.m_91152_(factory.create((T) player.f_36096_, player.m_150109_(), title)); // getInventory
    }
}
