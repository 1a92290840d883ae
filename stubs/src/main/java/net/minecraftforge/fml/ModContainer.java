// Stand-in for Forge's ModContainer: only what veltatix calls, not the real one.
package net.minecraftforge.fml;

public class ModContainer {
    private final String modId;
    private final ModInfo info;

    /** Host. */
    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.info = new ModInfo(version);
    }

    /** Host. */
    public String getModId() {
        return modId;
    }

    public ModInfo getModInfo() {
        return info;
    }

    /** The mods.toml facts of a mod (Forge's IModInfo). */
    public static class ModInfo {
        private final String version;

        ModInfo(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
