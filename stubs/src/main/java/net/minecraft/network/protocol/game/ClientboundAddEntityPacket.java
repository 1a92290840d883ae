// Stand-in for Minecraft's ClientboundAddEntityPacket: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** The spawn of an entity on the client: which entity and where. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    /**
     * Minecraft's also carries type, UUID and motion.
     */
    private final int id;
    private final double x, y, z;

    public ClientboundAddEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
    }

    @Override
    public String toString() { return "add entity " + id + " at " + x + ", " + y + ", " + z; }
}
