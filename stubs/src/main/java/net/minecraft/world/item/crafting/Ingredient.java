// Stand-in for Minecraft's Ingredient: only what veltatix calls, not the real one.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient m_43929_(ItemLike... items) { // of
        return new Ingredient(Arrays.stream(items).map(ItemLike::m_5456_).toList());
    }

    // host: the stack is one of these items
    public boolean test(ItemStack stack) { return !stack.m_41619_() && items.contains(stack.m_41720_()); }
}
