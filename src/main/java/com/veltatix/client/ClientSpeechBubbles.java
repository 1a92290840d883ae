package com.veltatix.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;

/**
 * Client-side speech bubbles: one per entity id, a newer line replacing the older,
 * kept until its ticks have passed (counted on the local player's tick clock).
 */
public final class ClientSpeechBubbles {

    /** Widest bubble line, in text pixels; longer text is broken onto more lines. */
    private static final int MAX_WIDTH = 140;

    /**
     * One bubble per entity id; a later show() for the same id replaces the earlier bubble.
     */
    private static final Map<Integer, Bubble> BUBBLES = new HashMap<>();

    /** The text already split into drawable lines, and the tick window it is shown in. */
    public record Bubble(List<String> lines, int shownAt, int until) {}

    private ClientSpeechBubbles() {}

    /**
     * The window runs from now up to, but not including, now + ticks. For example, now 100 and
     * ticks 40 show the bubble on ticks 100 to 139.
     */
    public static void show(int entityId, String text, int ticks) {
        int now = now();
        BUBBLES.put(entityId, new Bubble(wrap(text), now, now + ticks));
    }

    @Nullable
    public static Bubble get(int entityId) {
        Bubble bubble = BUBBLES.get(entityId);
        if (bubble == null) return null;
        int now = now();
        // Expired, or the clock restarted (a new local player).
        if (now >= bubble.until() || now < bubble.shownAt()) {
            BUBBLES.remove(entityId);
            return null;
        }
        return bubble;
    }

    public static void clear() {
        BUBBLES.clear();
    }

    /**
     * With no local player the clock reads 0, so a bubble shown then gets window [0, ticks).
     */
    private static int now() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player == null ? 0 : player.f_19797_;
    }

    /** Greedy split by width: at the last space when there is one, else between characters (CJK). */
    private static List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        Font font = Minecraft.m_91087_().f_91062_;
        for (String part : text.split("\n")) {
            String rest = part.strip();
            // Lines are not wrapped when there is no font or only one character is left. A single
            // glyph wider than MAX_WIDTH therefore still ends the loop.
            while (font != null && rest.length() > 1 && font.m_92895_(rest) > MAX_WIDTH) {
                int cut = 1;
                // cut starts at 1, so each pass takes at least one character and the loop always
                // shrinks rest.
                while (cut < rest.length() && font.m_92895_(rest.substring(0, cut + 1)) <= MAX_WIDTH) {
                    cut++;
                }
                // Only a space after index 0 is used. Cutting at 0 would emit an empty line and
                // take nothing off rest.
                int space = rest.lastIndexOf(' ', cut);
                if (space > 0) cut = space;
                lines.add(rest.substring(0, cut).strip());
                rest = rest.substring(cut).strip();
            }
            // Blank or all-space parts add no line.
            if (!rest.isEmpty()) lines.add(rest);
        }
        return lines;
    }
}
