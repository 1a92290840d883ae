// Stand-in for Minecraft's RandomSource: only what veltatix calls, not the real one.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound); // nextInt(bound)

    float m_188501_(); // nextFloat

    double m_188500_(); // nextDouble

    /** Host: a seeded random. */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }

            public float m_188501_() { return r.nextFloat(); }

            public double m_188500_() { return r.nextDouble(); }
        };
    }
}
