// Stand-in for Minecraft's MinecraftServer: only what veltatix calls, not the real one.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/** The integrated server: one flat overworld, its players, the tick loop. */
public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final LootDataManager lootData = new LootDataManager();
    private int tickCount;

    /** Host: a server with one flat overworld. */
    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public PlayerList m_6846_() { return playerList; } // getPlayerList

    /**
     * A copy; Minecraft's returns a live view of the levels.
     */
    public Iterable<ServerLevel> m_129785_() { return List.copyOf(levels.values()); } // getAllLevels

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); } // getLevel

    /** Host */
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public int m_129921_() { return tickCount; } // getTickCount

    public LootDataManager m_278653_() { return lootData; } // getLootData

    /** Host: one server tick: ServerTickEvent START, each level's tick, ServerTickEvent END. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : m_129785_()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host: ServerStoppingEvent, then every player logs out. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerPlayer p : playerList.m_11314_()) playerList.remove(p);
    }
}
