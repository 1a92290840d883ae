/*
 * Network message from server to client holding an entity id, a chat component and a tick count.
 * encode and decode write and read them in the same order: id, text, ticks. handle queues work
 * that shows the text as a client speech bubble.
 */
package com.veltatix.network;

import com.veltatix.client.ClientSpeechBubbles;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 → 客户端：某个梗生物说的一句话，显示为头顶气泡，持续若干 tick。
 */
public class SpeechBubblePacket {
    private final int entityId;
    private final Component text;
    private final int ticks;

    public SpeechBubblePacket(int entityId, Component text, int ticks) {
        this.entityId = entityId;
        this.text = text;
        this.ticks = ticks;
    }

    public static void encode(SpeechBubblePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130083_(msg.text);
        buf.m_130130_(msg.ticks);
    }

    public static SpeechBubblePacket decode(FriendlyByteBuf buf) {
        // The reads must follow encode's order, with the two int reads around the component read.
        return new SpeechBubblePacket(buf.m_130242_(), buf.m_130238_(), buf.m_130242_());
    }

    public static void handle(SpeechBubblePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // The component is reduced to a plain string here, so styling does not reach the bubble.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSpeechBubbles.show(msg.entityId, msg.text.getString(), msg.ticks)));
        c.setPacketHandled(true);
    }
}
