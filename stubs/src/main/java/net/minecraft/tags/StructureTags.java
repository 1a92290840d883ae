// Stand-in for Minecraft's StructureTags: only what veltatix calls, not the real one.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureTags {
    public static final TagKey<Structure> f_215888_ = TagKey.create( // CATS_SPAWN_AS_BLACK (witch huts)
            ResourceKey.createRegistryKey(ResourceLocation.parse("worldgen/structure")), ResourceLocation.parse("cats_spawn_as_black"));
}
