// Stand-in for Minecraft's ClientboundUpdateMobEffectPacket: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

/** An entity's effect, as it is now. */
public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    /**
     * Holds it live; Minecraft's copies values.
     */
    private final MobEffectInstance effect;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) {
        this.entityId = entityId;
        this.effect = effect;
    }

    @Override
    public String toString() { return "effect update " + entityId + " " + effect; }
}
