// Stand-in for Minecraft's MerchantOffers: only what veltatix calls, not the real one.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends java.util.ArrayList<net.minecraft.world.item.trading.MerchantOffer> {
    public MerchantOffers() {}

    public MerchantOffers(CompoundTag tag) {
        ListTag list = tag.m_128437_("Recipes", 10);
        for (int i = 0; i < list.size(); i++) add(new MerchantOffer(list.m_128728_(i)));
    }

    public CompoundTag m_45388_() { // createTag
        ListTag list = new ListTag();
        for (MerchantOffer o : this) list.add(o.createTag());
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Recipes", list);
        return tag;
    }

    // host: the first offer in stock that the two payment stacks pay for
    public MerchantOffer getRecipeFor(ItemStack a, ItemStack b) {
        for (MerchantOffer o : this) if (!o.isOutOfStock() && o.satisfiedBy(a, b)) return o;
        return null;
    }
}
