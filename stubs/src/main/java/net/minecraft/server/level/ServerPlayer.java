// Stand-in for Minecraft's ServerPlayer: only what veltatix calls, not the real one.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The server's player: keeps the chat, action-bar and title Components it received, in order. */
public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_; // connection
    public final ServerPlayerGameMode gameMode;
    public final List<Component> chat = new ArrayList<>(), actionBar = new ArrayList<>(), titles = new ArrayList<>();

    /** Host: a player named name standing on the ground at the world's origin (the server is the level's). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.gameMode = new ServerPlayerGameMode(this);
        m_6034_(0.5, 64, 0.5);
    }

    @Override
    public void m_5661_(Component message, boolean overlay) { // displayClientMessage
        (overlay ? actionBar : chat).add(message);
    }

    @Override
    public void m_213846_(Component message) { chat.add(message); } // sendSystemMessage

    /** playNotifySound: a sound for this player alone, kept with the level's sounds. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Source, volume and pitch are ignored here, and the sound is stored with the level's
        // sounds; the real method sends a sound packet to this player's connection.
        m_9236_().sounds.add(new Level.Played(sound, m_20185_(), m_20186_(), m_20189_(), 0));
    }
}
