// Stand-in for Forge's NetworkRegistry: only what veltatix calls, not the real one.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** One JVM, one version: the version checks are asked once and must accept our own version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String v = version.get();
        if (!clientAccepts.test(v) || !serverAccepts.test(v))
            throw new IllegalStateException("Channel " + name + " refuses its own version " + v);
        return new SimpleChannel(name);
    }
}
