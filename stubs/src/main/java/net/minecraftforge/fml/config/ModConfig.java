// Stand-in for Forge's ModConfig: only what veltatix calls, not the real one.
package net.minecraftforge.fml.config;

import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;

/** Host: a config registered by a mod; saved as config/<modid>-<type>.toml. */
public class ModConfig {
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
        spec.bind(this);
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Only COMMON here; Forge also has CLIENT and SERVER.
     */
    public enum Type { COMMON }
}
