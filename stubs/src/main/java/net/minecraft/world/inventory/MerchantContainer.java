// Stand-in for Minecraft's MerchantContainer: only what veltatix calls, not the real one.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

// the two payment slots and the result slot; the result follows the payments
public class MerchantContainer extends SimpleContainer implements net.minecraft.world.Container {
    private final Merchant merchant;
    private MerchantOffer active;

    public MerchantContainer(Merchant merchant) {
        super(3);
        this.merchant = merchant;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        super.m_6836_(slot, stack);
        if (slot != 2) updateSellItem();
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack out = super.m_7407_(slot, amount);
        if (slot != 2) updateSellItem();
        return out;
    }

    @Override
    public boolean m_6542_(Player player) { return merchant.m_7962_() == player; }

    private boolean updating;

    @Override
    public void m_6596_() { if (!updating) updateSellItem(); } // setChanged: payments grown in place count too (as vanilla)

    // the offer the payments pay for goes into the result slot; the merchant hears of it
    void updateSellItem() {
        updating = true;
        active = merchant.m_6616_().getRecipeFor(m_8020_(0), m_8020_(1));
        ItemStack result = active == null ? ItemStack.f_41583_ : active.getResult().m_41777_();
        super.m_6836_(2, result);
        updating = false;
        merchant.m_7713_(result);
    }

    // the result was taken: the payment is used and the merchant notified of the trade
    void takeTrade() {
        if (active == null) return;
        MerchantOffer offer = active;
        offer.take(m_8020_(0), m_8020_(1));
        merchant.m_6996_(offer);
        updateSellItem();
    }
}
