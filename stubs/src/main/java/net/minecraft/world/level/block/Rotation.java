// Stand-in for Minecraft's Rotation: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction m_55954_(Direction d) { // rotate
        return d.m_122430_() != 0 ? d : facing(d.m_122435_() + 90 * ordinal());
    }

    // host: the horizontal direction a yaw faces
    public static Direction facing(float yRot) {
        int q = Math.floorMod(Math.round(yRot / 90f), 4); // 0 south, 1 west, 2 north, 3 east
        for (Direction d : Direction.Plane.HORIZONTAL) if (Math.round(d.m_122435_() / 90f) == q) return d;
        throw new IllegalStateException();
    }
}
