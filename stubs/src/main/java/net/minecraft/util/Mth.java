// Stand-in for Minecraft's Mth: only what veltatix calls, not the real one.
package net.minecraft.util;

public class Mth {
    /**
     * This is exact Math.sin here; the real Mth reads a table, so results differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); } // sin

    public static float m_14089_(float a) { return (float) Math.cos(a); } // cos

    public static int m_14107_(double v) { return (int) Math.floor(v); } // floor

    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); } // clamp

    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); } // clamp

    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); } // clamp

    public static float m_14189_(float t, float a, float b) { return a + t * (b - a); } // lerp

    public static float m_14177_(float deg) { // wrapDegrees into [-180, 180)
        float d = deg % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }
}
