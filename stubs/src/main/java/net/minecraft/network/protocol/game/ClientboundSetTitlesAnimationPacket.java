// Stand-in for Minecraft's ClientboundSetTitlesAnimationPacket: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Title timing, in ticks. */
public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
    private final int fadeIn, stay, fadeOut;

    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    @Override
    public String toString() { return "titles animation " + fadeIn + "/" + stay + "/" + fadeOut; }
}
