// Stand-in for Minecraft's CatVariantTags: only what veltatix calls, not the real one.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.CatVariant;

public class CatVariantTags {
    public static final TagKey<CatVariant> f_215841_ = create("default_spawns"); // DEFAULT_SPAWNS
    public static final TagKey<CatVariant> f_215842_ = create("full_moon_spawns"); // FULL_MOON_SPAWNS

    private static TagKey<CatVariant> create(String name) {
        return TagKey.create(Registries.f_257006_, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
