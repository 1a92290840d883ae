// Stand-in for Minecraft's Level: only what veltatix calls, not the real one.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A flat world: grass at y = 63 over dirt (60..62) and stone, air above, unless a block was set.
 * All state lives in {@link World}; a client view ({@code Level(shared, true)}) shares it.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.parse("dimension")), ResourceLocation.parse("overworld"));
    static final int GROUND = 63, MIN_Y = -64, MAX_Y = 320;

    /** What was played (nothing is heard or seen): the sound/particle/event, where, and a number (count or data). */
    public record Played(Object what, double x, double y, double z, int data) {}

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_; // random
    public final List<Played> sounds, particles, levelEvents;
    protected final World w;

    /** The whole state of one world. */
    protected static final class World {
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final Map<Integer, Entity> entities = new LinkedHashMap<>();
        public final List<ServerPlayer> players = new ArrayList<>();
        public final List<Played> sounds = new ArrayList<>(), particles = new ArrayList<>(), levelEvents = new ArrayList<>();
        public final RandomSource random = RandomSource.create(0L);
        public final MinecraftServer server;
        public final ResourceKey<Level> dimension;
        public final DimensionType dimensionType;
        public DamageSources damageSources;
        public long gameTime, dayTime;
        public int topY = GROUND; // highest y a block was set at (or the ground)

        World(MinecraftServer server, ResourceKey<Level> dimension) {
            this.server = server;
            this.dimension = dimension;
            this.dimensionType = new DimensionType(dimension.equals(OVERWORLD)); // the overworld has sky light
        }
    }

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this(new World(server, dimension), false);
    }

    /** A view sharing {@code shared}'s whole state (the client's level in the one-JVM game). */
    protected Level(Level shared, boolean clientSide) {
        this(shared.w, clientSide);
    }

    private Level(World w, boolean clientSide) {
        this.w = w;
        this.f_46443_ = clientSide;
        this.f_46441_ = w.random;
        this.sounds = w.sounds;
        this.particles = w.particles;
        this.levelEvents = w.levelEvents;
    }

    public boolean m_5776_() { return f_46443_; } // isClientSide

    public RandomSource m_213780_() { return f_46441_; } // getRandom

    public ResourceKey<Level> m_46472_() { return w.dimension; } // dimension

    @Nullable
    public MinecraftServer m_7654_() { return f_46443_ ? null : w.server; } // getServer (none on the client)

    public long m_46467_() { return w.gameTime; } // getGameTime

    public long m_46468_() { return w.dayTime; } // getDayTime

    public DimensionType m_6042_() { return w.dimensionType; } // dimensionType

    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; } // registryAccess: the built-in registries

    public DamageSources m_269111_() { // damageSources
        if (w.damageSources == null) w.damageSources = new DamageSources();
        return w.damageSources;
    }

    // ---- blocks

    public BlockState m_8055_(BlockPos pos) { // getBlockState
        BlockState s = w.blocks.get(pos);
        if (s != null) return s;
        int y = pos.m_123342_();
        return (y > GROUND ? Blocks.AIR : y == GROUND ? Blocks.f_50440_ : y >= GROUND - 3 ? Blocks.f_50493_ : Blocks.STONE)
                .m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); } // getFluidState

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return w.blockEntities.get(pos); } // getBlockEntity

    /** Host: sets a block; the old block's onRemove runs, block entities are dropped or made. Flags are not used. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) return false;
        BlockPos at = pos.m_7949_();
        BlockState old = m_8055_(at);
        if (old == state) return false;
        // Unlike Minecraft, no onPlace, neighbour or shape updates run after the change.
        w.blocks.put(at, state);
        w.topY = Math.max(w.topY, at.m_123342_());
        if (!f_46443_) old.m_60734_().m_6810_(old, this, at, state, false);
        if (old.m_60734_() != state.m_60734_()) w.blockEntities.remove(at);
        BlockEntity be = w.blockEntities.get(at);
        if (be != null) be.setBlockState(state);
        else if (state.m_60734_() instanceof EntityBlock eb && (be = eb.m_142194_(at, state)) != null) {
            be.setLevel(this);
            w.blockEntities.put(at, be);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); } // setBlockAndUpdate

    /**
     * Minecraft puts the block's fluid back; here it is always air, and moving is ignored.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.m_49966_(), 3); } // removeBlock

    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); } // destroyBlock

    /** destroyBlock: on the server the block's drops pop out when asked, then air takes its place. */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && this instanceof ServerLevel sl) {
            for (ItemStack stack : Block.m_49874_(state, sl, pos, m_7702_(pos), breaker, ItemStack.f_41583_)) {
                Block.m_49840_(this, pos, stack);
            }
        }
        // Minecraft leaves the fluid that was in the block and fires the break level event; here
        // neither happens.
        return setBlock(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** sendBlockUpdated: the block entity's update packet goes to every player. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = m_7702_(pos);
        if (f_46443_ || be == null) return;
        var packet = be.m_58483_();
        if (packet != null) for (ServerPlayer p : List.copyOf(w.players)) p.f_8906_.m_9829_(packet);
    }

    public boolean m_46805_(BlockPos pos) { // hasChunkAt: the flat world is loaded everywhere in build height
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y;
    }

    public boolean m_45527_(BlockPos pos) { // canSeeSky: nothing but air above
        for (int y = pos.m_123342_() + 1; y <= w.topY; y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        }
        return true;
    }

    /** getHeightmapPos: the first y above the highest block the heightmap counts. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_(), y = w.topY;
        while (y >= MIN_Y && !type.isOpaque().test(m_8055_(new BlockPos(x, y, z)))) y--;
        return new BlockPos(x, y + 1, z);
    }

    public float m_46940_() { // getMoonBrightness: by the moon phase of the day count
        float[] phase = {1.0f, 0.75f, 0.5f, 0.25f, 0.0f, 0.25f, 0.5f, 0.75f};
        return phase[(int) (w.dayTime / 24000L % 8L)];
    }

    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(w.gameTime); } // getCurrentDifficultyAt

    // ---- entities

    /** addFreshEntity: fires EntityJoinLevelEvent; a cancelled entity stays out. */
    public boolean m_7967_(Entity e) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        w.entities.put(e.m_19879_(), e);
        if (e instanceof ServerPlayer p && !w.players.contains(p)) w.players.add(p);
        return true;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : w.entities.values()) {
            if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<? extends Player> m_6907_() { return List.copyOf(w.players); } // players

    /** getNearestPlayer: the closest non-spectator player within dist (any distance when dist < 0). */
    @Nullable
    public Player m_45930_(Entity from, double dist) {
        Player best = null;
        double bestSq = dist < 0 ? Double.MAX_VALUE : dist * dist;
        for (ServerPlayer p : w.players) {
            double d = p.m_20280_(from);
            // With equal distances the later player wins here; Minecraft keeps the first one
            // found.
            if (!p.m_5833_() && !p.isRemoved() && d <= bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    // ---- sounds and level events (kept, not played)

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound: the server keeps every sound; a client view only the ones it predicts for its own player. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        if (!f_46443_ || except != null) w.sounds.add(new Played(sound, x, y, z, 0));
    }

    public void m_46796_(int type, BlockPos pos, int data) { // levelEvent
        w.levelEvents.add(new Played(type, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), data));
    }
}
