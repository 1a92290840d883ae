/*
 * Tags each personality with a key, a chat colour and hostile and elite flags. The key also forms
 * the translation key.
 */
package com.veltatix.meme;

import net.minecraft.ChatFormatting;

public enum MemePersonality {
    FRIENDLY("friendly", ChatFormatting.GREEN, false, false),
    HELPFUL("helpful", ChatFormatting.AQUA, false, false),
    CHEEKY("cheeky", ChatFormatting.YELLOW, false, false),
    GRUMPY("grumpy", ChatFormatting.GOLD, false, false),
    PROVOCATIVE("provocative", ChatFormatting.RED, false, false),
    /**
     * The only constant with hostile and elite set; MemeType.trackingRange gives it 12 instead of
     * 10.
     */
    ELITE_HOSTILE("elite_hostile", ChatFormatting.DARK_RED, true, true),
    PASSIVE("passive", ChatFormatting.GRAY, false, false),
    DOOMED("doomed", ChatFormatting.LIGHT_PURPLE, false, false),
    /**
     * VENDOR shares GOLD with GRUMPY, so colour alone does not identify a personality.
     */
    VENDOR("vendor", ChatFormatting.GOLD, false, false),
    TRICKSTER("trickster", ChatFormatting.DARK_PURPLE, false, false),
    WANDERER("wanderer", ChatFormatting.BLUE, false, false),
    RARE_EVENT("rare_event", ChatFormatting.DARK_AQUA, false, false);

    private final String key;
    private final ChatFormatting color;
    private final boolean hostile;
    private final boolean elite;

    MemePersonality(String key, ChatFormatting color, boolean hostile, boolean elite) {
        this.key = key;
        this.color = color;
        this.hostile = hostile;
        this.elite = elite;
    }

    public String key() {
        return key;
    }

    public ChatFormatting color() {
        return color;
    }

    public boolean hostile() {
        return hostile;
    }

    public boolean elite() {
        return elite;
    }

    public String translationKey() {
        // ELITE_HOSTILE gives "veltatix.personality.elite_hostile".
        return "veltatix.personality." + key;
    }
}
