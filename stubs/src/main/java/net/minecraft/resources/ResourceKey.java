// Stand-in for Minecraft's ResourceKey: only what veltatix calls, not the real one.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** Host: the key of an entry in the registry named by registryKey. */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return new ResourceKey<>(registryKey.location, location);
    }

    /** Host: the key naming a registry itself. */
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.parse("root"), location);
    }

    public ResourceLocation m_135782_() { // location()
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
