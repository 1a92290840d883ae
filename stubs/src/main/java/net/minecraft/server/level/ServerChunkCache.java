// Stand-in for Minecraft's ServerChunkCache: only what veltatix calls, not the real one.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** The level's chunk source; here only its entity packet broadcast (every player of the small flat world tracks every entity). */
public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public void m_8394_(Entity entity, Packet<?> packet) { // broadcastAndSend: to the trackers and the entity itself
        for (ServerPlayer p : level.m_6907_()) p.f_8906_.m_9829_(packet);
    }
}
