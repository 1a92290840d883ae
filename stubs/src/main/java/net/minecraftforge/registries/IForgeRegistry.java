// Stand-in for Forge's IForgeRegistry: only what veltatix calls, not the real one.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value); // null when absent

    V getValue(ResourceLocation id); // null when absent

    /** Host: vanilla objects register themselves with this ("name" means "minecraft:name"). */
    <E extends V> E register(String id, E value);

    /** Host: the same, under a full id. */
    <E extends V> E register(ResourceLocation id, E value);
}
