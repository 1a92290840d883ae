// Stand-in for Forge's NetworkHooks: only what veltatix calls, not the real one.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    // the server menu becomes the player's open menu; the client builds its menu from the extra data, then the screen
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != player.inventoryMenu) player.m_6915_();
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        player.f_36096_ = menu;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        MenuType<?> type = menu.getType();
        if (extraData != NONE) type.create(id, mc.f_91074_.m_150109_(), buf); // the client's menu, from the bytes
        MenuScreens.create(type, mc, id, provider.getDisplayName());
    }

    // host: a menu with no extra data and no client factory (the trading menu)
    public static final Consumer<FriendlyByteBuf> NONE = buf -> {};
}
