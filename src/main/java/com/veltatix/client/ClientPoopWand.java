package com.veltatix.client;

import com.veltatix.client.gui.PoopWandScreen;

import net.minecraft.client.Minecraft;

/** Opens the poop wand screen on the client. */
public final class ClientPoopWand {

    private ClientPoopWand() {}

    /**
     * Uses the client Minecraft instance, so call this only on the client side.
     */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new PoopWandScreen());
    }
}
