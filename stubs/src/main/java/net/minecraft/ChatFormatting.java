// Stand-in for Minecraft's ChatFormatting: only what veltatix calls, not the real one.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
