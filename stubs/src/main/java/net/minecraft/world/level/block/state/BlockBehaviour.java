// Stand-in for Minecraft's BlockBehaviour: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        MapColor mapColor;
        float strength;
        SoundType soundType = SoundType.f_56742_;
        boolean hasCollision = true, canOcclude = true, replaceable;

        public static Properties m_284310_() { return new Properties(); } // of

        public Properties m_284180_(MapColor c) { mapColor = c; return this; } // mapColor
        public Properties m_60978_(float s) { strength = s; return this; } // strength
        public Properties m_60918_(SoundType s) { soundType = s; return this; } // sound
        public Properties m_60955_() { canOcclude = false; return this; } // noOcclusion

        // host: no collision box (plants, air, water)
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }

        // host: placing a block may overwrite it (air, water, grass)
        public Properties replaceable() { replaceable = true; return this; }
    }
}
