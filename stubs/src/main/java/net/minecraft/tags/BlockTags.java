// Stand-in for Minecraft's BlockTags: only what veltatix calls, not the real one.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class BlockTags {
    public static final TagKey<Block> f_13090_ = TagKey.create( // PLANKS
            ResourceKey.createRegistryKey(ResourceLocation.parse("block")), ResourceLocation.parse("planks"));

    // host: membership, from the block registry's tags (the stand-in has no plank blocks)
    public static boolean has(TagKey<Block> tag, Block block) {
        return ((ForgeRegistry<Block>) ForgeRegistries.BLOCKS).isInTag(tag, block);
    }
}
