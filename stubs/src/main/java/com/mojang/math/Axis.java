// Stand-in for Minecraft's Axis: only what veltatix calls, not the real one.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = rad -> new Quaternionf().rotationX(rad); // XP
    Axis f_252436_ = rad -> new Quaternionf().rotationY(rad); // YP
    Axis f_252403_ = rad -> new Quaternionf().rotationZ(rad); // ZP

    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) { // rotationDegrees
        return rotation((float) Math.toRadians(degrees));
    }
}
