// Stand-in for Forge's DistExecutor: only what veltatix calls, not the real one.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** Runs the code when the physical side (ModLoader.DIST, the client) is dist. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // The side is always CLIENT here.
        if (dist == ModLoader.DIST) toRun.get().run();
    }
}
