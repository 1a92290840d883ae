// Stand-in for Minecraft's SimpleJsonResourceReloadListener: only what veltatix calls, not the real one.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Reads <ns>/<directory>/*.json (id "ns:name") with Gson, then hands them to apply. */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void onResourceManagerReload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> objects = new HashMap<>();
        manager.listResources(directory, id -> id.m_135815_().endsWith(".json")).forEach((file, res) -> {
            String path = file.m_135815_();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.m_135827_(),
                    path.substring(directory.length() + 1, path.length() - ".json".length()));
            try (Reader r = new InputStreamReader(res.open(), StandardCharsets.UTF_8)) {
                JsonElement json = gson.fromJson(r, JsonElement.class);
                if (json != null) objects.put(id, json);
                else LOGGER.error("Couldn't load data file {} from {} as it's null or empty", id, file);
            } catch (Exception e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
            }
        });
        // Reads and applies in one call on the caller's thread, unlike the game's listener, which
        // prepares in the background and applies later; the profiler passed here records nothing.
        apply(objects, manager, new ProfilerFiller() {});
    }
}
