// Stand-in for Minecraft's PoiTypes: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PoiTypes {
    public static final ResourceKey<PoiType> f_218061_ = ResourceKey.create( // MEETING: the village bell
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "point_of_interest_type")),
            ResourceLocation.fromNamespaceAndPath("minecraft", "meeting"));
    private static final Holder<PoiType> MEETING = new Holder.Reference<>(f_218061_, new PoiType(Blocks.BELL));

    // host: the point of interest a block state makes, if any
    public static Optional<Holder<PoiType>> forState(BlockState state) {
        // Only bells map here; Minecraft maps every POI block.
        return state.m_60713_(MEETING.m_203334_().block) ? Optional.of(MEETING) : Optional.empty();
    }
}
