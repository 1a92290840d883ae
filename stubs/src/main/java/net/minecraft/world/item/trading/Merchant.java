// Stand-in for Minecraft's Merchant: only what veltatix calls, not the real one.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public interface Merchant {
    void m_7189_(Player player); // setTradingPlayer
    Player m_7962_(); // getTradingPlayer
    MerchantOffers m_6616_(); // getOffers
    void m_6255_(MerchantOffers offers); // overrideOffers
    void m_6996_(MerchantOffer offer); // notifyTrade
    void m_7713_(ItemStack stack); // notifyTradeUpdated
    int m_7809_(); // getVillagerXp
    void m_6621_(int xp); // overrideXp
    boolean m_7826_(); // showProgressBar
    SoundEvent m_7596_(); // getNotifyTradeSound
    boolean m_183595_(); // isClientSide

    default boolean m_7862_() { return false; } // canRestock

    // openTradingScreen: the trading menu over this merchant's offers becomes the player's open menu
    default void m_45301_(Player player, Component title, int level) {
        // Unlike Minecraft, no offers packet is sent and the level argument is ignored.
        if (player instanceof ServerPlayer sp)
            NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, p) -> new MerchantMenu(id, inv, this), title), NetworkHooks.NONE);
    }
}
