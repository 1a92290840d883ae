// Stand-in for Forge's BrewingRecipeRegistry: only what veltatix calls, not the real one.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class BrewingRecipeRegistry {
    private record Recipe(Ingredient input, Ingredient ingredient, ItemStack output) {}

    private static final List<Recipe> RECIPES = new ArrayList<>();

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        RECIPES.add(new Recipe(input, ingredient, output));
        return true;
    }

    // host: what a brewing stand brews from the bottle input and the ingredient (EMPTY if nothing)
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        // The game gives EMPTY unless the input count is 1.
        for (Recipe r : RECIPES)
            if (r.input.test(input) && r.ingredient.test(ingredient)) return r.output.m_41777_();
        return ItemStack.f_41583_;
    }
}
