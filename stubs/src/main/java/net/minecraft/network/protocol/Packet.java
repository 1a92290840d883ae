// Stand-in for Minecraft's Packet: only what veltatix calls, not the real one.
package net.minecraft.network.protocol;

/**
 * Has no write or handle, unlike Minecraft's Packet.
 */
public interface Packet<T extends net.minecraft.network.PacketListener> {}
