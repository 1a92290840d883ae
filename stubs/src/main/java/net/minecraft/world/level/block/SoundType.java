// Stand-in for Minecraft's SoundType: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone"); // STONE

    private final String name;

    SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
