// Stand-in for Minecraft's PoiManager: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

// The level's points of interest, kept up to date by the level as blocks change.
public class PoiManager {
    public enum Occupancy { ANY } // no tickets: every point counts

    private final Map<BlockPos, Holder<PoiType>> records = new HashMap<>();

    // host
    public void add(BlockPos pos, Holder<PoiType> type) {
        records.put(pos.m_7949_(), type);
    }

    // host
    public void remove(BlockPos pos) {
        records.remove(pos);
    }

    // findClosest: the nearest point of a matching type within radius blocks
    public Optional<BlockPos> m_27192_(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        BlockPos best = null;
        double bestDist = (double) radius * radius;
        for (Map.Entry<BlockPos, Holder<PoiType>> e : records.entrySet()) {
            double d = e.getKey().m_123331_(pos);
            if (d <= bestDist && type.test(e.getValue())) {
                bestDist = d;
                best = e.getKey();
            }
        }
        return Optional.ofNullable(best);
    }
}
