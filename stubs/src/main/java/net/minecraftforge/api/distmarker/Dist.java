// Stand-in for Forge's Dist: only what veltatix calls, not the real one.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
