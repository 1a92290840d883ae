// Stand-in for Minecraft's MapColor: only what veltatix calls, not the real one.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283942_ = new MapColor("quartz"); // QUARTZ
    public static final MapColor f_283757_ = new MapColor("gold"); // GOLD (the golden toilet's)

    private final String name;

    MapColor(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
