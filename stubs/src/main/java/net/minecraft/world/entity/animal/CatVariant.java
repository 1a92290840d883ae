// Stand-in for Minecraft's CatVariant: only what veltatix calls, not the real one.
package net.minecraft.world.entity.animal;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A cat coat: its texture.
public record CatVariant(ResourceLocation f_218151_) { // texture()
    public static final ResourceKey<CatVariant> f_218140_ = key("tabby"); // TABBY
    public static final ResourceKey<CatVariant> f_218150_ = key("all_black"); // ALL_BLACK

    // host: the coats the CAT_VARIANT registry holds, by key: vanilla's eleven
    public static final Map<ResourceKey<CatVariant>, CatVariant> BUILT_IN = Stream.of("tabby", "black", "red", "siamese",
            "british_shorthair", "calico", "persian", "ragdoll", "white", "jellie", "all_black")
            .collect(Collectors.toMap(CatVariant::key, name -> new CatVariant(texture(name))));

    private static ResourceKey<CatVariant> key(String name) {
        return ResourceKey.create(Registries.f_257006_, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/cat/" + name + ".png");
    }
}
