// Stand-in for Minecraft's StructureManager: only what veltatix calls, not the real one.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

/** The structures of a level; the flat world starts with none, a run may place some in {@link #starts}. */
public class StructureManager {
    public final List<StructureStart> starts = new ArrayList<>();

    /** getStructureWithPieceAt: the first structure in the tag whose box holds pos, or the invalid start. */
    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) {
        AABB at = new AABB(pos);
        for (StructureStart s : starts) {
            // Only the whole box counts; Minecraft tests each piece.
            if (s.getStructure().is(tag) && s.getBoundingBox().intersects(at)) return s;
        }
        return StructureStart.INVALID_START;
    }
}
