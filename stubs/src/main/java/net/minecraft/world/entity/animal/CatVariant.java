// Stand-in for Minecraft's CatVariant: only what veltatix calls, not the real one.
package net.minecraft.world.entity.animal;

import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A cat coat: its texture.
public record CatVariant(ResourceLocation f_218151_) { // texture()
    public static final ResourceKey<CatVariant> f_218140_ = key("tabby"); // TABBY
    public static final ResourceKey<CatVariant> f_218150_ = key("all_black"); // ALL_BLACK

    // host: the coats the CAT_VARIANT registry holds, by key
    public static final Map<ResourceKey<CatVariant>, CatVariant> BUILT_IN = Map.of(
            f_218140_, new CatVariant(texture("tabby")), f_218150_, new CatVariant(texture("all_black")));

    private static ResourceKey<CatVariant> key(String name) {
        return ResourceKey.create(Registries.f_257006_, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/cat/" + name + ".png");
    }
}
