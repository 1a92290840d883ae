// Stand-in for Minecraft's Inventory: only what veltatix calls, not the real one.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's inventory: 36 slots (0..8 the hotbar), 4 armor slots (feet..head), the offhand; slots in that order. */
public class Inventory implements Container {
    public final List<ItemStack> items = slots(36), armor = slots(4), offhand = slots(1);
    public final Player player;
    public int selected; // hotbar slot in the main hand

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> slots(int n) {
        return new ArrayList<>(Collections.nCopies(n, ItemStack.f_41583_));
    }

    /** Host: the stack in the main hand. */
    public ItemStack getSelected() { return items.get(selected); }

    /** add: stacks onto like stacks, then into free slots; the stack shrinks by what went in. True when all of it went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Vanilla first tops up the selected slot and the offhand; this fills from slot 0.
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(n);
                stack.m_41774_(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) items.set(i, stack.split(stack.m_41741_()));
        }
        if (!stack.m_41619_() && player.m_150110_().f_35937_) stack.m_41764_(0); // creative: room for everything
        return stack.m_41619_();
    }

    private List<ItemStack> part(int slot) {
        return slot < 36 ? items : slot < 40 ? armor : offhand;
    }

    private int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    public int m_6643_() { return 41; } // getContainerSize

    public boolean m_7983_() { // isEmpty
        for (int i = 0; i < 41; i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    public ItemStack m_8020_(int slot) { // getItem
        return slot >= 0 && slot < 41 ? part(slot).get(index(slot)) : ItemStack.f_41583_;
    }

    public ItemStack m_7407_(int slot, int amount) { // removeItem
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.split(amount);
        if (s.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return out;
    }

    public ItemStack m_8016_(int slot) { // removeItemNoUpdate
        ItemStack s = m_8020_(slot);
        if (slot >= 0 && slot < 41) part(slot).set(index(slot), ItemStack.f_41583_);
        return s;
    }

    public void m_6836_(int slot, ItemStack stack) { // setItem
        if (slot >= 0 && slot < 41) part(slot).set(index(slot), stack);
    }

    public void m_6596_() {} // setChanged: nothing to save here

    /**
     * Vanilla also allows another player within eight blocks; here only the owner qualifies.
     */
    public boolean m_6542_(Player p) { return p == player && !player.isRemoved(); } // stillValid

    public void m_6211_() { // clearContent
        for (int i = 0; i < 41; i++) m_6836_(i, ItemStack.f_41583_);
    }
}
