// Stand-in for Minecraft's Attribute: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;
    private final double defaultValue, min, max;

    Attribute(String id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; } // host
    String id() { return id; }
    double sanitize(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }
}
