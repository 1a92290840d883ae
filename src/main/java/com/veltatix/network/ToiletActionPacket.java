/*
 * Lets a seated player push or flush the toilet they sit on. The server finds the toilet from the
 * player's seat, so the client never names which one.
 */
package com.veltatix.network;

import com.veltatix.VeltaTix;
import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.entity.SeatEntity;
import com.veltatix.poop.PoopManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 → 服务端：坐在马桶上时的动作。
 *
 * - {@link #PUSH}：在马桶上用力；
 * - {@link #FLUSH}：冲水。
 *
 * 马桶由服务端根据玩家所坐的座位查出。
 */
public class ToiletActionPacket {

    public static final int PUSH = 0;
    public static final int FLUSH = 1;

    /**
     * PUSH or FLUSH; other values are logged and ignored.
     */
    private final int action;

    public ToiletActionPacket(int action) {
        this.action = action;
    }

    public static void encode(ToiletActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.action);
    }

    public static ToiletActionPacket decode(FriendlyByteBuf buf) {
        return new ToiletActionPacket(buf.m_130242_());
    }

    public static void handle(ToiletActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) {
                return;
            }
            // Looking the toilet up from the seat means a player who is not seated on one cannot
            // act on any toilet.
            ToiletBlockEntity toilet = SeatEntity.toiletOf(player);
            if (toilet == null) {
                return; // 未坐在马桶上
            }
            switch (msg.action) {
                case PUSH -> PoopManager.pushOnToilet(player, toilet);
                case FLUSH -> toilet.flush(player);
                // An unknown action only logs a warning and changes nothing.
                default -> VeltaTix.LOGGER.warn("Unknown toilet action {}", msg.action);
            }
        });
        // The packet is marked handled at once, and the action runs later on the main thread.
        c.setPacketHandled(true);
    }
}
