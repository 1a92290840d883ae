// Stand-in for Minecraft's Language: only what veltatix calls, not the real one.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.ClasspathResources;

/** en_us of every namespace on the classpath (assets/<ns>/lang/en_us.json). */
public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            Language l = new Language();
            for (Map.Entry<String, URL> e : ClasspathResources.list("assets").entrySet()) {
                if (!e.getKey().matches("assets/[^/]+/lang/en_us\\.json")) continue;
                try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    o.entrySet().forEach(en -> l.table.put(en.getKey(), en.getValue().getAsString()));
                } catch (Exception ex) {
                    // A file that can't be read or parsed fails here, while vanilla's default
                    // language logs the error and goes on.
                    throw new IllegalStateException("Bad language file " + e.getKey(), ex);
                }
            }
            instance = l;
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
