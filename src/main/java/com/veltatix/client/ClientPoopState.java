/*
 * Stores the poop meter value, warning, maximum and three toggle flags in static fields for client
 * code to read. set replaces all of them at once. optimisticToggle changes a single flag, and that
 * change lasts until the next set overwrites it. reset is called on logout and clears only the
 * meter fields.
 */
package com.veltatix.client;

import com.veltatix.network.PoopTogglePacket;

/** Client-side mirror of the server-synced poop state. */
public final class ClientPoopState {

    private static int value;
    private static int warning;
    /**
     * Starts at 100 and can never drop below 1, because PoopHudOverlay divides value by it.
     */
    private static int max = 100;
    private static boolean global = true;
    private static boolean self = true;
    private static boolean mobs = true;

    private ClientPoopState() {}

    public static void set(int newValue, int newWarning, int newMax,
                           boolean newGlobal, boolean newSelf, boolean newMobs) {
        value = newValue;
        warning = newWarning;
        // A newMax of 0 or less is stored as 1, so the HUD's value / max never divides by zero.
        max = Math.max(1, newMax);
        global = newGlobal;
        self = newSelf;
        mobs = newMobs;
    }

    public static int value() {
        return value;
    }

    public static int warning() {
        return warning;
    }

    public static int max() {
        return max;
    }

    public static boolean global() {
        return global;
    }

    public static boolean self() {
        return self;
    }

    public static boolean mobs() {
        return mobs;
    }

    /**
     * which must equal one of the PoopTogglePacket constants; any other number leaves all three
     * flags unchanged.
     */
    public static void optimisticToggle(int which, boolean newValue) {
        switch (which) {
            case PoopTogglePacket.GLOBAL -> global = newValue;
            case PoopTogglePacket.SELF -> self = newValue;
            case PoopTogglePacket.MOBS -> mobs = newValue;
            default -> { }
        }
    }

    /**
     * max and the three flags keep their values. With value back at 0, PoopHudOverlay stops
     * drawing the bar.
     */
    public static void reset() {
        value = 0;
        warning = 0;
    }
}
