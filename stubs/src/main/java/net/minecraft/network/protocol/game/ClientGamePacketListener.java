// Stand-in for Minecraft's ClientGamePacketListener: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

/**
 * Declares none of Minecraft's handle methods.
 */
public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {}
