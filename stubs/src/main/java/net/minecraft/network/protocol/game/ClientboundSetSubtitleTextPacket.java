// Stand-in for Minecraft's ClientboundSetSubtitleTextPacket: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetSubtitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetSubtitleTextPacket(Component text) {
        this.text = text;
    }

    /** Host */
    public Component getText() { return text; }

    @Override
    public String toString() { return "subtitle " + text.getString(); }
}
