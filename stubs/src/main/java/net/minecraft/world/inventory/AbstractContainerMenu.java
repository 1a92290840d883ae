// Stand-in for Minecraft's AbstractContainerMenu: only what veltatix calls, not the real one.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>(); // slots
    public final int f_38840_; // containerId
    private final MenuType<?> type;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.type = type;
        this.f_38840_ = containerId;
    }

    protected Slot m_38897_(Slot slot) { f_38839_.add(slot); return slot; } // addSlot

    public Slot m_38853_(int index) { return f_38839_.get(index); } // getSlot

    public void m_38946_() {} // broadcastChanges: the one-JVM client reads these same slots

    public abstract boolean m_6875_(Player player); // stillValid

    public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack

    // moveItemStackTo: tops up like stacks in [start, end), then fills the first free slot; true if any moved
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.m_7993_();
                int max = slot.maxStackSize(stack);
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack) && in.m_41613_() < max) {
                    int n = Math.min(stack.m_41613_(), max - in.m_41613_());
                    in.m_41769_(n);
                    stack.m_41774_(n);
                    slot.m_6654_(); // grown in place, then setChanged (as vanilla)
                    moved = true;
                } else if (pass == 1 && in.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.split(Math.min(stack.m_41613_(), max)));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    // --- host ---
    public MenuType<?> getType() { return type; }

    public ItemStack getCarried() { return carried; }

    // a left click (PICKUP: take all, put all, top up or swap with the carried stack) or a shift click
    public void clicked(int slotId, ClickType click, Player player) {
        Slot slot = f_38839_.get(slotId);
        if (click == ClickType.QUICK_MOVE) {
            ItemStack moved;
            do moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_());
            return;
        }
        ItemStack in = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!in.m_41619_() && slot.m_8010_(player)) {
                carried = slot.remove(in.m_41613_());
                if (slot.m_7993_().m_41619_()) slot.m_269060_(ItemStack.f_41583_); // tryRemove empties the slot
            }
        } else if (slot.m_5857_(carried)) {
            int max = slot.maxStackSize(carried);
            if (in.m_41619_()) {
                slot.set(carried.split(max));
            } else if (ItemStack.m_150942_(in, carried)) {
                int n = Math.min(carried.m_41613_(), max - in.m_41613_());
                if (n > 0) {
                    in.m_41769_(n);
                    carried.m_41774_(n);
                    slot.set(in);
                }
            } else if (slot.m_8010_(player) && carried.m_41613_() <= max) { // swap: carry the slot's own stack
                ItemStack put = carried;
                carried = in;
                slot.m_269060_(put);
            }
        }
        slot.m_6654_(); // setChanged after every click, as vanilla
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    // the menu closes: what the player carried goes back to the inventory, or drops
    public void removed(Player player) {
        if (!carried.m_41619_() && !player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }
}
