/*
 * Carries three integers and three flags from server to client and hands them to ClientPoopState
 * on the client's main thread.
 */
package com.veltatix.network;

import com.veltatix.client.ClientPoopState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 → 客户端：同步便秘值、阈值与各项开关。
 */
public class PoopSyncPacket {
    private final int value;
    private final int warning;
    private final int max;
    private final boolean global;
    private final boolean self;
    private final boolean mobs;

    public PoopSyncPacket(int value, int warning, int max, boolean global, boolean self, boolean mobs) {
        this.value = value;
        this.warning = warning;
        this.max = max;
        this.global = global;
        this.self = self;
        this.mobs = mobs;
    }

    public static void encode(PoopSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.value);
        buf.m_130130_(msg.warning);
        buf.m_130130_(msg.max);
        buf.writeBoolean(msg.global);
        buf.writeBoolean(msg.self);
        buf.writeBoolean(msg.mobs);
    }

    public static PoopSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the reads follow the encode order: value,
        // warning, max, then global, self and mobs.
        return new PoopSyncPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(PoopSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The work is queued instead of run on the network thread, and DistExecutor runs it only
        // on the client, so a server receiving this packet does nothing with it.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPoopState.set(msg.value, msg.warning, msg.max,
                        msg.global, msg.self, msg.mobs)));
        // The packet is marked handled at once, and the queued update runs later.
        c.setPacketHandled(true);
    }
}
