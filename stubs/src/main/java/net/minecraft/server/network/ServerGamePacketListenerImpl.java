// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what veltatix calls, not the real one.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: keeps every packet the player received, in order; titles also go to the player's titles. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> received = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * This only records the packet; the real send writes it to the network.
     */
    public void m_9829_(Packet<?> packet) { // send
        received.add(packet);
        if (packet instanceof ClientboundSetTitleTextPacket t) player.titles.add(t.getText());
        if (packet instanceof ClientboundSetSubtitleTextPacket t) player.titles.add(t.getText());
    }
}
