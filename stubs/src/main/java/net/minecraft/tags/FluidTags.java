// Stand-in for Minecraft's FluidTags: only what veltatix calls, not the real one.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FluidState;

public class FluidTags {
    /**
     * This is typed by FluidState here; the real tag is a TagKey<Fluid>.
     */
    public static final TagKey<FluidState> f_13131_ = TagKey.create( // WATER
            ResourceKey.createRegistryKey(ResourceLocation.parse("fluid")), ResourceLocation.parse("water"));

    // host: membership (water is the one fluid of the stand-in)
    public static boolean has(TagKey<FluidState> tag, FluidState fluid) {
        return tag.equals(f_13131_) && fluid == FluidState.WATER;
    }
}
