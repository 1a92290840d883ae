// Stand-in for Minecraft's ClientboundRemoveMobEffectPacket: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;

public class ClientboundRemoveMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffect effect;

    public ClientboundRemoveMobEffectPacket(int entityId, MobEffect effect) {
        this.entityId = entityId;
        this.effect = effect;
    }

    @Override
    public String toString() { return "effect removed " + entityId + " " + effect; }
}
