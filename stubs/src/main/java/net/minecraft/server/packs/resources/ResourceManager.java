// Stand-in for Minecraft's ResourceManager: only what veltatix calls, not the real one.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/** Implemented by ClasspathResources (ASSETS for the client, DATA for the server). */
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id); // getResource

    /** Host: the files under <namespace>/<path>/ of every namespace, by id "namespace:path/...". */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
