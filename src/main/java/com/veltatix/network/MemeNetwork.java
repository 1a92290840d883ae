/*
 * Creates the mod's single network channel and registers its four packet types on it.
 */
package com.veltatix.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 模组的网络通道与全部包的注册。
 */
public final class MemeNetwork {

    private MemeNetwork() {}

    private static final String VERSION = "1";

    /**
     * Both directions accept a peer only when its version string equals VERSION exactly.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("veltatix", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    public static void register() {
        // Ids are handed out in call order from 0 to 3, so both sides must register the same
        // packets in this same order for the ids to match.
        int id = 0;
        CHANNEL.registerMessage(id++, PoopSyncPacket.class,
                PoopSyncPacket::encode, PoopSyncPacket::decode, PoopSyncPacket::handle);
        CHANNEL.registerMessage(id++, PoopTogglePacket.class,
                PoopTogglePacket::encode, PoopTogglePacket::decode, PoopTogglePacket::handle);
        CHANNEL.registerMessage(id++, SpeechBubblePacket.class,
                SpeechBubblePacket::encode, SpeechBubblePacket::decode, SpeechBubblePacket::handle);
        CHANNEL.registerMessage(id++, ToiletActionPacket.class,
                ToiletActionPacket::encode, ToiletActionPacket::decode, ToiletActionPacket::handle);
    }
}
