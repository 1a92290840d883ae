// Stand-in for Minecraft's StructureStart: only what veltatix calls, not the real one.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;
import net.minecraft.world.phys.AABB;

/** One structure placed in the world, with the box its pieces fill. */
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null);
    @Nullable private final Structure structure;
    @Nullable private final AABB box;

    public StructureStart(@Nullable Structure structure, @Nullable AABB box) {
        this.structure = structure;
        this.box = box;
    }

    public boolean m_73603_() { return structure != null; } // isValid

    /** Host */
    @Nullable
    public Structure getStructure() { return structure; }

    /** Host */
    @Nullable
    public AABB getBoundingBox() { return box; }
}
