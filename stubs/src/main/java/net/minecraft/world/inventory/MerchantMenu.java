// Stand-in for Minecraft's MerchantMenu: only what veltatix calls, not the real one.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;

// slots: 0 and 1 payment, 2 result, then the player's 36 inventory slots
public class MerchantMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
    private final Merchant merchant;
    private final MerchantContainer trade;

    public MerchantMenu(int id, Inventory inventory, Merchant merchant) {
        super(MenuType.MERCHANT, id);
        this.merchant = merchant;
        this.trade = new MerchantContainer(merchant);
        m_38897_(new Slot(trade, 0, 136, 37));
        m_38897_(new Slot(trade, 1, 162, 37));
        m_38897_(new Slot(trade, 2, 220, 37) {
            @Override
            public boolean m_5857_(ItemStack stack) { return false; }

            @Override
            ItemStack remove(int amount) { // taking the result makes the trade
                ItemStack out = trade.m_8020_(2).m_41777_();
                trade.takeTrade();
                return out;
            }
        });
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i < 27 ? i + 9 : i - 27, 108 + i % 9 * 18, 84 + i / 9 * 18));
    }

    @Override
    public boolean m_6875_(Player player) { return merchant.m_7962_() == player; }

    @Override
    public ItemStack m_7648_(Player player, int index) { // the result (traded) and payments go to the inventory, the rest to the payments
        Slot slot = m_38853_(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = index == 2 ? slot.remove(1) : slot.m_7993_().m_41777_();
        ItemStack original = stack.m_41777_();
        // Inventory slots go to the payments (0, 1) here; vanilla's merchant menu moves them
        // between the main inventory and the hotbar instead.
        boolean moved = index < 3 ? m_38903_(stack, 3, 39, true) : m_38903_(stack, 0, 2, false);
        if (index == 2) {
            if (!stack.m_41619_()) player.m_36176_(stack, false); // no room: it drops
        } else if (!moved) {
            return ItemStack.f_41583_;
        } else {
            slot.set(stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }
        return original;
    }

    @Override
    public void removed(Player player) { // the merchant is free again; the payments go back
        super.removed(player);
        merchant.m_7189_(null);
        for (int i = 0; i < 2; i++) {
            ItemStack s = trade.m_8016_(i);
            if (!s.m_41619_() && !player.m_150109_().m_36054_(s)) player.m_36176_(s, false);
        }
    }
}
