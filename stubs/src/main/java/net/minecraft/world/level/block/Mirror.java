// Stand-in for Minecraft's Mirror: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation m_54846_(Direction d) { // getRotation: a mirror turns facings along its axis around
        boolean alongZ = d.m_122431_() != 0, alongX = d.m_122429_() != 0;
        return (this == LEFT_RIGHT && alongZ) || (this == FRONT_BACK && alongX) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
