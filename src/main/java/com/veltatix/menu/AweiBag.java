package com.veltatix.menu;

import com.veltatix.entity.AweiEntity;
import com.veltatix.entity.AweiWork;

import java.util.ArrayList;
import java.util.List;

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

    public AweiBag(AweiEntity awei) {
        this.awei = awei;
    }

    /** 物品键快照，序号即格号。 */
    private List<String> keys() {
        CompoundTag tag = awei.work().tag();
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
        return item == null || count <= 0 ? ItemStack.f_41583_ : new ItemStack(item, count);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int take = Math.min(amount, stack.m_41613_());
        ItemStack out = stack.m_255036_(take);
        removeItemNoUpdate(slot, take);
        return out;
    }

    private void removeItemNoUpdate(int slot, int amount) {
        List<String> keys = keys();
        if (slot < 0 || slot >= keys.size()) return;
        String k = keys.get(slot);
        CompoundTag tag = awei.work().tag();
        int left = tag.m_128451_(k) - amount;
        if (left <= 0) tag.m_128473_(k);
        else tag.m_128405_(k, left);
        m_6596_();
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (!s.m_41619_()) removeItemNoUpdate(slot, s.m_41613_());
        return s;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // 按物品键登记数量，与格号无关。
        if (stack.m_41619_()) return;
        String k = AweiWork.keyOf(stack.m_41720_());
        awei.work().tag().m_128405_(k, Math.min(stack.m_41613_(), stack.m_41741_()));
        m_6596_();
    }

    @Override
    public void m_6596_() {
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
