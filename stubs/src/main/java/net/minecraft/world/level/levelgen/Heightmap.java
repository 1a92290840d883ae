// Stand-in for Minecraft's Heightmap: only what veltatix calls, not the real one.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        // solid blocks and fluids count (the stand-in has no leaves to leave out)
        MOTION_BLOCKING_NO_LEAVES(s -> s.m_280296_() || !s.m_60819_().m_76178_());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Host: which block states this heightmap counts. */
        public Predicate<BlockState> isOpaque() {
            return opaque;
        }
    }
}
