// Stand-in for Minecraft's FluidState: only what veltatix calls, not the real one.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public class FluidState {
    // host: no fluid, and still water
    public static final FluidState EMPTY = new FluidState(), WATER = new FluidState();

    private FluidState() {}

    public boolean m_76178_() { return this == EMPTY; } // isEmpty

    public boolean m_205070_(TagKey<FluidState> tag) { return FluidTags.has(tag, this); } // is(tag)
}
