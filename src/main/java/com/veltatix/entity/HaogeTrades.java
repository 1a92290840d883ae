package com.veltatix.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;

/**
 * Haoge's trade table: a fixed melon offer plus random offers whose pool
 * widens with the trade level.
 */
public final class HaogeTrades {

    /**
     * Buy offers (items for an emerald) allow 16 uses before a restock; melon and sell offers
     * allow 12.
     */
    private static final int MAX_USES_BUY = 16;
    private static final int MAX_USES_SELL = 12;
    private static final float PRICE_MULTIPLIER = 0.05F;

    private HaogeTrades() {}

    /** Two emeralds in, one melon out. */
    public static MerchantOffer melon() {
        return new MerchantOffer(
                new ItemStack(Items.f_42616_, 2),
                new ItemStack(Blocks.f_50186_.m_5456_()),
                MAX_USES_SELL, 4, PRICE_MULTIPLIER);
    }

    public static MerchantOffer random(RandomSource random, int level) {
        // Rebuilt on every call. The draw is uniform over the pool: 4 entries at level 1, 13 at
        // level 5.
        List<MerchantOffer> pool = new ArrayList<>();
        pool.add(buy(Items.f_42405_, 20));
        pool.add(buy(Items.f_42620_, 20));
        pool.add(buy(Items.f_42619_, 20));
        pool.add(buy(Items.f_42732_, 20));
        // Levels are cumulative; any level above 5 draws from the full pool.
        if (level >= 2) {
            pool.add(buy(Items.f_42046_, 6));
            pool.add(buy(Items.f_42575_, 6));
            pool.add(sell(Items.f_42687_, 1, 4));
        }
        if (level >= 3) {
            pool.add(sell(Items.f_42410_, 1, 1));
            pool.add(sell(Items.f_42406_, 6, 3));
        }
        if (level >= 4) {
            pool.add(sell(Items.f_42502_, 1, 1));
            pool.add(sell(Items.f_42572_, 8, 3));
        }
        if (level >= 5) {
            pool.add(sell(Items.f_42677_, 1, 3));
            pool.add(sell(Items.f_42546_, 1, 4));
        }
        // Never empty, because the four base entries are unconditional.
        return pool.get(random.m_188503_(pool.size()));
    }

    /** Items in, one emerald out. */
    private static MerchantOffer buy(Item item, int count) {
        return new MerchantOffer(
                new ItemStack(item, count),
                new ItemStack(Items.f_42616_),
                MAX_USES_BUY, 2, PRICE_MULTIPLIER);
    }

    /** Emeralds in, items out. */
    private static MerchantOffer sell(Item item, int count, int emeralds) {
        return new MerchantOffer(
                new ItemStack(Items.f_42616_, emeralds),
                new ItemStack(item, count),
                MAX_USES_SELL, 5, PRICE_MULTIPLIER);
    }
}
