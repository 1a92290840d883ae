// Stand-in for Minecraft's BlockPos: only what veltatix calls, not the real one.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) { // containing
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public static BlockPos m_274446_(Vec3 v) { // containing(Position)
        return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public long m_121878_() { // asLong: x 26 bits, z 26 bits, y 12 bits, as vanilla
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public static BlockPos m_122022_(long v) { // of(long)
        return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
    }

    /** betweenClosed: every position of the box, x fastest. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        // Vanilla yields one mutable position changed in place, with x fastest, then y, then z.
        // This stub builds a new BlockPos for each position, with x fastest, then z, then y, so
        // for a box two wide and two high (0,0,0) comes before (0,1,0) in vanilla but after
        // (0,0,1) here.
        List<BlockPos> out = new ArrayList<>();
        for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
            for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++)
                for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++) out.add(new BlockPos(x, y, z));
        return out;
    }

    public BlockPos m_7918_(int dx, int dy, int dz) { // offset
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_121945_(Direction d) { // relative
        return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    public BlockPos m_7494_() { return m_7918_(0, 1, 0); } // above

    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); } // above(n)

    public BlockPos m_7495_() { return m_7918_(0, -1, 0); } // below

    public BlockPos m_122012_() { return m_121945_(Direction.NORTH); } // north

    public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); } // south

    public BlockPos m_122024_() { return m_121945_(Direction.WEST); } // west

    public BlockPos m_122029_() { return m_121945_(Direction.EAST); } // east

    public BlockPos m_7949_() { return this; } // immutable

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) { // set
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos m_7949_() { // immutable copy
            return new BlockPos(x, y, z);
        }
    }
}
