// Stand-in for Minecraft's SimpleContainer: only what veltatix calls, not the real one.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements net.minecraft.world.Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public boolean m_7983_() { return Arrays.stream(items).allMatch(ItemStack::m_41619_); }

    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack out = m_8020_(slot).split(amount);
        if (!out.m_41619_()) m_6596_();
        return out;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (slot >= 0 && slot < items.length) items[slot] = ItemStack.f_41583_;
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override public void m_6596_() {} // nothing listens in the stand-in

    @Override public boolean m_6542_(Player player) { return true; }

    public int m_18947_(Item item) { // countItem
        int n = 0;
        for (ItemStack s : items) if (s.m_150930_(item)) n += s.m_41613_();
        return n;
    }

    public ItemStack m_19173_(ItemStack stack) { // addItem: tops up like stacks, then free slots; returns what did not fit
        ItemStack left = stack.m_41777_();
        for (int pass = 0; pass < 2 && !left.m_41619_(); pass++) {
            for (int i = 0; i < items.length && !left.m_41619_(); i++) {
                ItemStack in = items[i];
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, left)) {
                    int n = Math.min(left.m_41613_(), Math.min(m_6893_(), in.m_41741_()) - in.m_41613_());
                    if (n > 0) { in.m_41769_(n); left.m_41774_(n); }
                } else if (pass == 1 && in.m_41619_()) {
                    items[i] = left.split(Math.min(m_6893_(), left.m_41741_()));
                }
            }
        }
        m_6596_();
        return left.m_41619_() ? ItemStack.f_41583_ : left;
    }

    /**
     * Empties every slot without calling m_6596_, whereas Minecraft's SimpleContainer clearContent
     * also marks the container changed.
     */
    @Override public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); }
}
