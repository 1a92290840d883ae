/*
 * Sent by the client to set one poop option to a given flag. The server applies it to the shared
 * config on its main thread, saves the config and reports the change to the sender in chat.
 */
package com.veltatix.network;

import com.veltatix.config.MemeConfig;
import com.veltatix.poop.PoopManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 → 服务端：切换某一项吐屎选项。
 *
 * 服务端先校验权限，再写入并保存配置。
 */
public class PoopTogglePacket {
    /** 切换哪一项。 */
    public static final int GLOBAL = 0;
    public static final int SELF = 1;
    public static final int MOBS = 2;

    /**
     * One of GLOBAL, SELF or MOBS; the server ignores any other value.
     */
    private final int which;
    private final boolean value;

    public PoopTogglePacket(int which, boolean value) {
        this.which = which;
        this.value = value;
    }

    public static void encode(PoopTogglePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.which);
        buf.writeBoolean(msg.value);
    }

    public static PoopTogglePacket decode(FriendlyByteBuf buf) {
        return new PoopTogglePacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(PoopTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            // With no sending player there is no one to check or reply to, so the packet is
            // dropped.
            if (player == null) return;
            // 仅创造模式或权限等级 2 以上可修改。
            if (!player.m_7500_() && !player.m_20310_(2)) {
                player.m_213846_(Component.m_237115_("message.veltatix.poop.no_permission"));
                PoopManager.syncNow(player); // undoes the screen's optimistic toggle
                return;
            }
            switch (msg.which) {
                case GLOBAL -> MemeConfig.INSTANCE.poopEnabled.set(msg.value);
                case SELF -> MemeConfig.INSTANCE.poopSelf.set(msg.value);
                case MOBS -> MemeConfig.INSTANCE.poopMobs.set(msg.value);
                // An unknown option returns before the config is saved or any message is sent.
                default -> {
                    return;
                }
            }
            MemeConfig.SPEC.save();
            // The chat message names the option that changed and whether it is now on or off.
            player.m_213846_(Component.m_237110_("message.veltatix.poop.toggled",
                    Component.m_237115_(switch (msg.which) {
                        case GLOBAL -> "message.veltatix.poop.opt.global";
                        case SELF -> "message.veltatix.poop.opt.self";
                        default -> "message.veltatix.poop.opt.mobs";
                    }),
                    Component.m_237115_(msg.value ? "message.veltatix.on" : "message.veltatix.off")));
        });
        c.setPacketHandled(true);
    }
}
