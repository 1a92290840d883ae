// Stand-in for Minecraft's Slot: only what veltatix calls, not the real one.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    final Container container;
    private final int slot;
    public final int f_40220_, f_40221_; // x, y

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public boolean m_8010_(Player player) { return true; } // mayPickup
    public boolean m_5857_(ItemStack stack) { return true; } // mayPlace
    public ItemStack m_7993_() { return container.m_8020_(slot); } // getItem
    public boolean m_6657_() { return !m_7993_().m_41619_(); } // hasItem
    public void m_269060_(ItemStack stack) { set(stack); } // setByPlayer
    public void m_6654_() { container.m_6596_(); } // setChanged

    // --- menu plumbing ---
    void set(ItemStack stack) { container.m_6836_(slot, stack); m_6654_(); }
    int maxStackSize(ItemStack stack) { return Math.min(container.m_6893_(), stack.m_41741_()); }
    ItemStack remove(int amount) { return container.m_7407_(slot, amount); }
}
