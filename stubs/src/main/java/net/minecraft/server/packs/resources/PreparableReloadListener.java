// Stand-in for Minecraft's PreparableReloadListener: only what veltatix calls, not the real one.
package net.minecraft.server.packs.resources;

/**
 * Reloads at once here; the real interface's reload is asynchronous and returns a future.
 */
public interface PreparableReloadListener {
    /** Host: (re)load from the resources, at once. */
    void onResourceManagerReload(ResourceManager manager);
}
