// Stand-in for Minecraft's Items: only what veltatix calls, not the real one.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_42403_ = reg("gunpowder", new Item(p())); // GUNPOWDER
    public static final Item f_42404_ = reg("wheat_seeds", new BlockItem(Blocks.f_50092_, p())); // WHEAT_SEEDS
    public static final Item f_42405_ = reg("wheat", new Item(p())); // WHEAT
    public static final Item f_42406_ = reg("bread", new Item(food(5, 0.6F))); // BREAD
    public static final Item f_42410_ = reg("apple", new Item(food(4, 0.3F))); // APPLE
    public static final Item f_42413_ = reg("coal", new Item(p())); // COAL
    public static final Item f_42415_ = reg("diamond", new Item(p())); // DIAMOND
    public static final Item f_42416_ = reg("iron_ingot", new Item(p())); // IRON_INGOT
    public static final Item f_42417_ = reg("gold_ingot", new Item(p())); // GOLD_INGOT
    public static final Item f_42446_ = reg("bucket", new Item(p().m_41487_(16))); // BUCKET
    /**
     * Water and milk buckets are plain items here, so using them passes, unlike Minecraft, where
     * one pours water and the other is drunk.
     */
    public static final Item f_42447_ = reg("water_bucket", new Item(p().m_41487_(1))); // WATER_BUCKET
    public static final Item f_42455_ = reg("milk_bucket", new Item(p().m_41487_(1))); // MILK_BUCKET
    public static final Item f_42499_ = reg("bone_meal", new BoneMealItem(p())); // BONE_MEAL
    public static final Item f_42502_ = reg("cake", new BlockItem(Blocks.f_50145_, p().m_41487_(1))); // CAKE
    public static final Item f_42523_ = reg("fishing_rod", new Item(p().m_41487_(1))); // FISHING_ROD
    public static final Item f_42546_ = reg("glistering_melon_slice", new Item(p())); // GLISTERING_MELON_SLICE
    public static final Item f_42572_ = reg("cookie", new Item(food(2, 0.1F))); // COOKIE
    public static final Item f_42575_ = reg("melon_slice", new Item(food(2, 0.3F))); // MELON_SLICE
    public static final Item f_42577_ = reg("pumpkin_seeds", new BlockItem(Blocks.f_50189_, p())); // PUMPKIN_SEEDS
    public static final Item f_42578_ = reg("melon_seeds", new BlockItem(Blocks.f_50190_, p())); // MELON_SEEDS
    /**
     * A potion has no use here, as it is not food, unlike Minecraft, where using one drinks it.
     */
    public static final Item f_42589_ = reg("potion", new Item(p().m_41487_(1))); // POTION
    public static final Item f_42616_ = reg("emerald", new Item(p())); // EMERALD
    public static final Item f_42619_ = reg("carrot", new BlockItem(Blocks.f_50249_, food(3, 0.6F))); // CARROT
    public static final Item f_42620_ = reg("potato", new BlockItem(Blocks.f_50250_, food(1, 0.3F))); // POTATO
    public static final Item f_42677_ = reg("golden_carrot", new Item(food(6, 1.2F))); // GOLDEN_CARROT
    public static final Item f_42687_ = reg("pumpkin_pie", new Item(food(8, 0.3F))); // PUMPKIN_PIE
    public static final Item f_42718_ = reg("suspicious_stew", new Item(food(6, 0.6F).m_41487_(1))); // SUSPICIOUS_STEW
    public static final Item f_42730_ = reg("chorus_fruit", new Item(food(4, 0.3F))); // CHORUS_FRUIT
    public static final Item f_42732_ = reg("beetroot", new Item(food(1, 0.6F))); // BEETROOT
    public static final Item f_42733_ = reg("beetroot_seeds", new BlockItem(Blocks.f_50444_, p())); // BEETROOT_SEEDS
    public static final Item f_41940_ = reg("poppy", new Item(p())); // POPPY
    public static final Item f_42046_ = reg("pumpkin", new BlockItem(Blocks.f_50133_, p())); // PUMPKIN

    // host: what fishing gives
    public static final Item COD = reg("cod", new Item(food(2, 0.1F)));
    public static final Item SALMON = reg("salmon", new Item(food(2, 0.1F)));
    /**
     * Pufferfish feeds like any fish here and gives no status effects, unlike Minecraft, where
     * eating one poisons and nauseates the player.
     */
    public static final Item PUFFERFISH = reg("pufferfish", new Item(food(1, 0.1F)));
    public static final Item TROPICAL_FISH = reg("tropical_fish", new Item(food(1, 0.1F)));

    static {
        // host: the items of the blocks the mod turns into items
        for (Block b : new Block[] {Blocks.f_50186_, Blocks.f_50143_, Blocks.f_50440_, Blocks.f_50493_, Blocks.STONE, Blocks.CHEST}) {
            reg(ForgeRegistries.BLOCKS.getKey(b).m_135815_(), new BlockItem(b, p()));
        }
    }

    static void bootstrap() {} // calling it loads the vanilla items

    private static Item.Properties p() { return new Item.Properties(); }

    private static Item.Properties food(int nutrition, float saturation) {
        return p().m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_());
    }

    private static <I extends Item> I reg(String id, I item) { return ForgeRegistries.ITEMS.register(id, item); }
}
