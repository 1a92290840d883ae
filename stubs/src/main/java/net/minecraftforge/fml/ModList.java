// Stand-in for Forge's ModList: only what veltatix calls, not the real one.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    /** Host: the ModLoader adds each loaded mod. */
    public void add(ModContainer mod) {
        mods.put(mod.getModId(), mod);
    }
}
