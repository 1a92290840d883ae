// Stand-in for Minecraft's BuiltInRegistries: only what veltatix calls, not the real one.
package net.minecraft.core.registries;

import java.util.Comparator;
import net.minecraft.core.Registry;
import net.minecraft.tags.CatVariantTags;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraftforge.registries.ForgeRegistry;

public class BuiltInRegistries {
    public static final Registry<CatVariant> f_256754_ = catVariants(); // CAT_VARIANT

    /** CatVariant.BUILT_IN by id; tags as vanilla: default_spawns all but all_black, full_moon_spawns all. */
    private static Registry<CatVariant> catVariants() {
        Registry<CatVariant> r = ForgeRegistry.of(Registries.f_257006_, null);
        // Registered in id order, not in Minecraft's registration order.
        CatVariant.BUILT_IN.entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().m_135782_().toString())).forEach(e -> {
            r.register(e.getKey().m_135782_().toString(), e.getValue());
            if (!e.getKey().equals(CatVariant.f_218150_)) r.addToTag(CatVariantTags.f_215841_, e.getValue());
            r.addToTag(CatVariantTags.f_215842_, e.getValue());
        });
        return r;
    }
}
