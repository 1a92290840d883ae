// Stand-in for Forge's SimpleChannel: only what veltatix calls, not the real one.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Both ends in one JVM: a message is encoded, decoded and handled at once, on the side it is sent to. */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.values().stream().anyMatch(m -> m.index == index))
            throw new IllegalArgumentException("Channel " + name + ": index " + index + " used twice");
        messages.put(type, new Message<>(index, encoder, decoder, handler));
    }

    /** To the server, from the client player. */
    public <M> void sendToServer(M msg) {
        ServerPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) deliver(msg, player);
    }

    /** To the client, when the target reaches the client player. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ServerPlayer player = Minecraft.m_91087_().f_91074_;
        // Only the one local client player can receive, whereas Forge sends to each connected
        // player the target reaches.
        if (player != null && target.reaches(player)) deliver(msg, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Channel " + name + ": unregistered message " + msg.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.index);
        m.encoder.accept(msg, buf);
        if (buf.m_130242_() != m.index) throw new IllegalStateException("Bad message index");
        M copy = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.handler.accept(copy, () -> ctx);
    }
}
