// Stand-in for Minecraft's PacketListener: only what veltatix calls, not the real one.
package net.minecraft.network;

/**
 * Declares none of Minecraft's methods, such as onDisconnect.
 */
public interface PacketListener {}
