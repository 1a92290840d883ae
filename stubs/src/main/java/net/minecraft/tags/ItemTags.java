// Stand-in for Minecraft's ItemTags: only what veltatix calls, not the real one.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class ItemTags {
    public static final TagKey<Item> f_271388_ = tag("swords"); // SWORDS
    public static final TagKey<Item> f_271207_ = tag("axes"); // AXES

    private static TagKey<Item> tag(String name) {
        return TagKey.create(ResourceKey.createRegistryKey(ResourceLocation.parse("item")), ResourceLocation.parse(name));
    }

    // host: membership, from the item registry's tags (the stand-in's vanilla items hold no swords or axes)
    public static boolean has(TagKey<Item> tag, Item item) {
        return ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).isInTag(tag, item);
    }
}
