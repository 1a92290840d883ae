// Stand-in for Minecraft's Tag: only what veltatix calls, not the real one.
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8;
}
