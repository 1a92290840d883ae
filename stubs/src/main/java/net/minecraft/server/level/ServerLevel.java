// Stand-in for Minecraft's ServerLevel: only what veltatix calls, not the real one.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The server's level: ticks the world in vanilla's order, keeps the particles sent. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final PoiManager poiManager = new PoiManager();
    private final StructureManager structureManager = new StructureManager();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    /** Host */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension);
    }

    @Override
    public MinecraftServer m_7654_() { return w.server; } // getServer

    public ServerLevel m_6018_() { return this; } // getLevel

    public PoiManager m_8904_() { return poiManager; } // getPoiManager

    public StructureManager m_215010_() { return structureManager; } // structureManager

    public ServerChunkCache m_7726_() { return chunkSource; } // getChunkSource

    @Override
    public List<ServerPlayer> m_6907_() { return List.copyOf(w.players); } // players

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) { // getPlayers
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : w.players) if (filter.test(p)) out.add(p);
        return out;
    }

    @Nullable
    public Entity m_8791_(UUID id) { // getEntity(uuid)
        for (Entity e : w.entities.values()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** sendParticles: kept (type, where, count); returns how many players it went to. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        w.particles.add(new Played(type, x, y, z, count));
        // Counts every player; Minecraft counts only those in range.
        return w.players.size();
    }

    /** setBlock, and the POI manager follows the block (a bell is a meeting point). */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (!super.setBlock(pos, state, flags)) return false;
        var was = PoiTypes.forState(old);
        var now = PoiTypes.forState(state);
        if (!was.equals(now)) {
            was.ifPresent(h -> poiManager.remove(pos.m_7949_()));
            now.ifPresent(h -> poiManager.add(pos.m_7949_(), h));
        }
        return true;
    }

    // ---- players and ticking (host)

    /** Host: a logged-in player enters the level. */
    public void addNewPlayer(ServerPlayer player) {
        m_7967_(player);
    }

    /** Host: a logged-out player leaves the level at once. */
    public void removePlayerImmediately(ServerPlayer player) {
        player.m_146870_();
        w.players.remove(player);
        w.entities.remove(player.m_19879_());
    }

    /**
     * Host: one level tick: LevelTickEvent START, time, every non-player entity, the players,
     * the block entities' tickers, removed entities leave, LevelTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        w.gameTime++;
        w.dayTime++;
        for (Entity e : List.copyOf(w.entities.values())) {
            if (!(e instanceof Player) && !e.isRemoved()) e.m_8119_();
        }
        for (ServerPlayer p : List.copyOf(w.players)) {
            if (!p.isRemoved()) p.m_8119_();
        }
        for (Map.Entry<BlockPos, BlockEntity> be : List.copyOf(w.blockEntities.entrySet())) {
            tickBlockEntity(be.getKey(), be.getValue());
        }
        w.entities.values().removeIf(Entity::isRemoved);
        w.players.removeIf(Entity::isRemoved);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockPos pos, T be) {
        BlockState state = m_8055_(pos);
        if (w.blockEntities.get(pos) != be || !(state.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.m_142354_(this, state, (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, pos, state, be);
    }
}
