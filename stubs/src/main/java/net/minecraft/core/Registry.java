// Stand-in for Minecraft's Registry: only what veltatix calls, not the real one.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Implemented by the stand-in's one registry class, net.minecraftforge.registries.ForgeRegistry. */
public interface Registry<T> {
    ResourceLocation m_7981_(T value); // getKey (null when absent)

    T m_7745_(ResourceLocation id); // get (null when absent)

    T m_123013_(ResourceKey<T> key); // getOrThrow

    Stream<T> m_123024_(); // stream

    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag); // getTag

    /** Host: vanilla objects register themselves with this ("name" means "minecraft:name"). */
    <E extends T> E register(String id, E value);

    /** Host: puts a registered value into a tag. */
    void addToTag(TagKey<T> tag, T value);
}
