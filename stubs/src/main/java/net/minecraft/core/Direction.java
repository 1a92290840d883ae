// Stand-in for Minecraft's Direction: only what veltatix calls, not the real one.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int dx, dy, dz, data2d;

    Direction(int dx, int dy, int dz, int data2d) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.data2d = data2d;
    }

    public int m_122429_() { return dx; } // getStepX

    public int m_122430_() { return dy; } // getStepY

    public int m_122431_() { return dz; } // getStepZ

    public float m_122435_() { // toYRot: south 0, west 90, north 180, east 270
        return (data2d & 3) * 90;
    }

    public Direction m_122424_() { // getOpposite
        return values()[ordinal() ^ 1];
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
