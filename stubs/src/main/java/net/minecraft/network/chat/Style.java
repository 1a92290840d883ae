// Stand-in for Minecraft's Style: only what veltatix calls, not the real one.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Host: the colour a component was given by withStyle (null: none). */
public class Style {
    public static final Style EMPTY = new Style(null);
    private final ChatFormatting color;

    private Style(ChatFormatting color) {
        this.color = color;
    }

    /**
     * Replaces the whole style; Minecraft's merges formats.
     */
    Style apply(ChatFormatting f) {
        return new Style(f);
    }

    public ChatFormatting getColor() {
        return color;
    }
}
