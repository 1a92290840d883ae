/*
 * Exposes the item counts in the Awei's work tag as a nine-slot container, where a slot number is
 * a key's position in a fresh snapshot of the tag's keys. Reading a slot issues a stack and
 * remembers it in handed along with the count it was issued with. The menu may edit that stack in
 * place, and m_6596_ later adds each stack's change onto the stored count. Take, remove and set
 * change the counts directly and then flush through m_6596_.
 */
package com.veltatix.menu;

import com.veltatix.entity.AweiEntity;
import com.veltatix.entity.AweiWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 把 {@link AweiWork#tag()} 里登记的物品（键 → 数量）暴露成 9 格容器。
 *
 * 格子按当前登记的物品键临时排出；同种物品只占一格，数量叠加。
 */
public class AweiBag implements Container {

    public static final int SIZE = 9;

    private final AweiEntity awei;

    /** 发出的格子物品栈与发出时的数量：菜单就地改动物品栈，m_6596_ 再把增减写回登记。 */
    private record Handed(ItemStack stack, int count) {}

    private final Map<String, Handed> handed = new HashMap<>();

    public AweiBag(AweiEntity awei) {
        this.awei = awei;
    }

    /** 物品键快照，序号即格号。 */
    private List<String> keys() {
        CompoundTag tag = awei.work().tag();
        // Slots past the number of keys read as empty.
        return new ArrayList<>(tag.m_128431_());
    }

    @Override
    public int m_6643_() {
        return SIZE;
    }

    @Override
    public boolean m_7983_() {
        return awei.work().tag().m_128456_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        List<String> keys = keys();
        if (slot < 0 || slot >= keys.size()) return ItemStack.f_41583_;
        String k = keys.get(slot);
        Item item = AweiWork.itemOf(k);
        int count = awei.work().tag().m_128451_(k);
        if (item == null || count <= 0) return ItemStack.f_41583_;
        Handed h = handed.get(k);
        // A remembered stack is reissued only when the menu has not touched it and the stored
        // count has moved. For example, issued 5, stored now 7 and stack still 5 gives a fresh
        // stack of 7. An edited stack is kept so its change survives until write-back.
        if (h == null || (h.stack().m_41613_() == h.count() && h.count() != count)) {
            handed.put(k, h = new Handed(new ItemStack(item, count), count));
        }
        return h.stack();
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int take = Math.min(amount, stack.m_41613_());
        ItemStack out = stack.m_255036_(take);
        removeFromTag(slot, take);
        return out;
    }

    private void removeFromTag(int slot, int amount) {
        List<String> keys = keys();
        if (slot < 0 || slot >= keys.size()) return;
        String k = keys.get(slot);
        CompoundTag tag = awei.work().tag();
        int left = tag.m_128451_(k) - amount;
        // A result of zero or less drops the key: 5 stored minus 8 taken leaves -3 and frees the
        // slot.
        if (left <= 0) tag.m_128473_(k);
        else tag.m_128405_(k, left);
        m_6596_();
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (!s.m_41619_()) removeFromTag(slot, s.m_41613_());
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // 先换下此格原有的物品键，再按物品键登记数量。
        List<String> keys = keys();
        if (slot >= 0 && slot < keys.size()) {
            awei.work().tag().m_128473_(keys.get(slot));
            // Forgetting the issued stack stops m_6596_ from writing its old change back onto the
            // key just removed.
            handed.remove(keys.get(slot));
        }
        if (stack.m_41619_()) return;
        String k = AweiWork.keyOf(stack.m_41720_());
        // The count is capped at the stack's maximum size, so 70 of an item that stacks to 64 is
        // stored as 64.
        awei.work().tag().m_128405_(k, Math.min(stack.m_41613_(), stack.m_41741_()));
        m_6596_();
    }

    @Override
    public void m_6596_() {
        CompoundTag tag = awei.work().tag();
        handed.forEach((k, h) -> {
            // The new count is the stored count plus the stack's change since issue: stored 5,
            // issued 5 and stack now 3 gives 3.
            int count = tag.m_128451_(k) + h.stack().m_41613_() - h.count();
            if (count <= 0) tag.m_128473_(k);
            else tag.m_128405_(k, count);
        });
        // Clearing makes the next read issue fresh stacks, so no change is applied twice.
        handed.clear();
    }

    @Override
    public boolean m_6542_(Player player) {
        return awei.m_6084_() && awei.isTamed() && awei.m_20270_(player) <= 8.0F;
    }

    @Override
    public void m_6211_() {
        awei.work().tag().m_128431_().clear();
    }
}
