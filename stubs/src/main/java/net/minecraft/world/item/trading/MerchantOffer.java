// Stand-in for Minecraft's MerchantOffer: only what veltatix calls, not the real one.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA, costB, result;
    private final int maxUses, xp;
    private final float priceMultiplier;
    private int uses, specialPriceDiff;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, 0, maxUses, xp, priceMultiplier);
    }

    private MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    MerchantOffer(CompoundTag tag) {
        this(ItemStack.m_41712_(tag.m_128469_("buy")), ItemStack.m_41712_(tag.m_128469_("buyB")),
                ItemStack.m_41712_(tag.m_128469_("sell")), tag.m_128451_("uses"), tag.m_128451_("maxUses"),
                tag.m_128451_("xp"), tag.m_128457_("priceMultiplier"));
        specialPriceDiff = tag.m_128451_("specialPrice");
    }

    public void m_45372_() { uses = 0; } // resetUses
    public void m_45374_() { uses++; } // increaseUses
    public void m_45376_() { specialPriceDiff = 0; } // resetSpecialPriceDiff
    public int m_45379_() { return xp; } // getXp

    CompoundTag createTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", costA.m_41739_(new CompoundTag()));
        tag.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128405_("xp", xp);
        tag.m_128350_("priceMultiplier", priceMultiplier);
        tag.m_128405_("specialPrice", specialPriceDiff);
        return tag;
    }

    // --- host ---
    public ItemStack getCostA() { // the first cost with the special price, 1..max stack
        ItemStack c = costA.m_41777_();
        // Minecraft also adds a demand and priceMultiplier surcharge to the count, but this stub
        // adds only the special price difference before clamping.
        if (!c.m_41619_()) c.m_41764_(Math.max(1, Math.min(c.m_41741_(), c.m_41613_() + specialPriceDiff)));
        return c;
    }

    public ItemStack getCostB() { return costB; }
    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }
    public boolean isOutOfStock() { return uses >= maxUses; }

    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        return covers(a, getCostA()) && covers(b, costB);
    }

    private static boolean covers(ItemStack have, ItemStack cost) {
        return cost.m_41619_() || (have.m_41720_() == cost.m_41720_() && have.m_41613_() >= cost.m_41613_());
    }

    // the payment is taken out of the two stacks
    public void take(ItemStack a, ItemStack b) {
        // No satisfiedBy check runs first, unlike Minecraft's take, which returns false and takes
        // nothing when the stacks do not pay.
        a.m_41774_(getCostA().m_41613_());
        if (!costB.m_41619_()) b.m_41774_(costB.m_41613_());
    }
}
