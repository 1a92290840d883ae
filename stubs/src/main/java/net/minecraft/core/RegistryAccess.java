// Stand-in for Minecraft's RegistryAccess: only what veltatix calls, not the real one.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistry;

/** Every registry of the game (Level.registryAccess() hands out BUILTIN). */
public class RegistryAccess {
    /** Host. */
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private RegistryAccess() {}

    static { // make sure every built-in registry exists
        Object o = net.minecraftforge.registries.ForgeRegistries.BLOCKS;
        o = net.minecraft.core.registries.BuiltInRegistries.f_256754_;
    }

    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) { // registryOrThrow
        Registry<T> r = ForgeRegistry.byKey(key);
        if (r == null) throw new IllegalStateException("Missing registry: " + key);
        return r;
    }
}
