// Stand-in for Minecraft's ClientboundSetTitleTextPacket: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) {
        this.text = text;
    }

    /** Host */
    public Component getText() { return text; }

    @Override
    public String toString() { return "title " + text.getString(); }
}
