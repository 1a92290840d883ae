// Stand-in for Minecraft's PlayerList: only what veltatix calls, not the real one.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players logged in to the server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * This is a copy here; the real method returns the live list.
     */
    public List<ServerPlayer> m_11314_() { return List.copyOf(players); } // getPlayers

    /** broadcastSystemMessage: to every player, in chat or (overlay) on the action bar. */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : m_11314_()) p.m_5661_(message, overlay);
    }

    /** Host: logs the player in: into its level, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        ((ServerLevel) player.m_9236_()).addNewPlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Host: logs the player out: PlayerLoggedOutEvent, then out of its level. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        ((ServerLevel) player.m_9236_()).removePlayerImmediately(player);
        players.remove(player);
    }
}
