package com.veltatix.spawn;

import com.veltatix.VeltaTix;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeSpawnInfo;
import com.veltatix.meme.MemeType;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * Evaluates the {@link MemeSpawnInfo#rules()} of a {@link MemeType} against
 * the current spawn attempt. All rules must pass.
 * <p>
 * Spawn checks can run during chunk generation, where the passed
 * {@link ServerLevelAccessor} may only read blocks inside the current
 * world-gen region. All world-block reads below are guarded by
 * {@link #canRead}; a position that cannot be read is treated as not matching.
 */
public final class MemeSpawnRules {

    private MemeSpawnRules() {
    }

    /** Report only once so a misbehaving rule cannot spam the log. */
    private static boolean warnedOutOfRegion;
    private static boolean warnedRuleError;

    /**
     * Rules run in list order and stop at the first failure, so later rules and their random draws
     * are skipped. An empty rule list passes.
     */
    public static <T extends Mob> boolean check(MemeType meme, EntityType<T> type, ServerLevelAccessor level,
                                                MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Always allow spawn eggs, commands, summons, spawners and buckets.
        if (spawnType == MobSpawnType.SPAWN_EGG || spawnType == MobSpawnType.COMMAND
                || spawnType == MobSpawnType.MOB_SUMMONED || spawnType == MobSpawnType.SPAWNER
                || spawnType == MobSpawnType.BUCKET) {
            return true;
        }
        if (!MemeConfig.INSTANCE.spawningEnabled.get()) {
            return false;
        }
        MemeSpawnInfo info = meme.spawnInfo();
        // A meme without spawn info never spawns through the rule-checked spawn types.
        if (info == null) {
            return false;
        }
        try {
            for (MemeSpawnInfo.SpawnRule rule : info.rules()) {
                if (!switch (rule) {
                    // In a level whose dimension has no sky this rule always passes.
                    case OPEN_SKY -> !hasSky(level) || level.m_45527_(pos);
                    case DARKNESS -> Monster.m_219009_(level, pos, random);
                    case NEAR_WATER -> nearWater(level, pos);
                    case ON_ROAD -> onRoad(level, pos);
                    case NEAR_MELON -> nearMelon(level, pos);
                    case NEAR_VILLAGE -> nearVillage(level, pos, random);
                    case UNIQUE -> isUnique(level, pos, meme);
                    // A 1 in 40 chance, 2.5% per attempt.
                    case RARE_EVENT -> random.m_188503_(40) == 0;
                    // A rule without a case here never blocks a spawn.
                    default -> true;
                }) {
                    return false;
                }
            }
        } catch (RuntimeException ex) {
            if (!warnedRuleError) {
                warnedRuleError = true;
                VeltaTix.LOGGER.warn("veltatix spawn: a spawn rule threw for {} at {}, skipping this spawn attempt", meme.id(), pos, ex);
            }
            return false;
        }
        return true;
    }

    /** True if it is safe to read the block at {@code pos} from {@code level}. */
    private static boolean canRead(LevelAccessor level, BlockPos pos) {
        // Only the first unreadable position is logged. Every later one returns false without
        // output.
        if (level.m_46805_(pos)) {
            return true;
        }
        if (!warnedOutOfRegion) {
            warnedOutOfRegion = true;
            VeltaTix.LOGGER.info(
                    "veltatix spawn: skipped a block read outside the current world-gen region at {} (this used to crash chunk generation)",
                    pos);
        }
        return false;
    }

    /**
     * NEAR_VILLAGE: passes when a meeting-point PoI (the village bell) is within
     * the configured search radius, otherwise with a 1 in 4 chance. Always passes
     * when strict village spawning is turned off.
     */
    private static boolean nearVillage(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        if (!MemeConfig.INSTANCE.strictVillageSpawning.get()) {
            return true;
        }
        ServerLevel server = level.m_6018_();
        int radius = MemeConfig.INSTANCE.villageSearchRadius.get();
        // a world-gen region may not load chunks through the server's PoI search: no bell found there
        Optional<BlockPos> bell = level != server ? Optional.empty() : server.m_8904_()
                .m_27192_(holder -> holder.m_203565_(PoiTypes.f_218061_), pos, radius, PoiManager.Occupancy.ANY);
        if (bell.isPresent()) {
            return true;
        }
        // A 25% pass rate away from a bell.
        return random.m_188503_(4) == 0;
    }

    private static boolean nearMelon(LevelAccessor level, BlockPos pos) {
        // Checks for a pumpkin / melon / carved-pumpkin block nearby.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Samples a 5 by 5 grid at a spacing of 4 over -8..8 in x and z, at 5 heights, for 125
        // reads. Blocks between the grid points are never seen, and unreadable points are skipped.
        for (int dx = -8; dx <= 8; dx += 4) {
            for (int dz = -8; dz <= 8; dz += 4) {
                for (int dy = -2; dy <= 2; dy++) {
                    cursor.m_122178_(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
                    if (!canRead(level, cursor)) {
                        continue;
                    }
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60713_(Blocks.f_50186_) || state.m_60713_(Blocks.f_50133_) || state.m_60713_(Blocks.f_50143_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isUnique(ServerLevelAccessor level, BlockPos pos, MemeType meme) {
        double radius = MemeConfig.INSTANCE.uniqueSpawnRadius.get();
        // A one-block box grown by the radius on every side. A radius of 16 gives a box 33 blocks
        // wide.
        AABB box = new AABB(pos).m_82400_(radius);
        // Searches the server level directly, not the passed accessor, so this read is not guarded
        // by canRead.
        List<AbstractMemeMob> found = level.m_6018_().m_6443_(AbstractMemeMob.class, box, m -> m.memeType() == meme);
        return found.isEmpty();
    }

    /** True if the block below {@code pos} is one of the road-like blocks. */
    private static boolean onRoad(LevelAccessor level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // An unreadable block below counts as not a road.
        if (!canRead(level, below)) {
            return false;
        }
        BlockState state = level.m_8055_(below);
        return state.m_60713_(Blocks.f_152481_) || state.m_204336_(BlockTags.f_13090_) || state.m_60713_(Blocks.f_50652_);
    }

    private static boolean nearWater(LevelAccessor level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Eight points at 45° steps on a ring of radius 8. Rounding gives offsets such as (8,0)
        // and (6,6). Only the ring is tested, not the area inside it.
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4.0;
            int x = pos.m_123341_() + (int) Math.round(Math.cos(angle) * 8);
            int z = pos.m_123343_() + (int) Math.round(Math.sin(angle) * 8);
            // Four heights from two below to one above, for 32 reads in all.
            for (int dy = -2; dy <= 1; dy++) {
                cursor.m_122178_(x, pos.m_123342_() + dy, z);
                if (!canRead(level, cursor)) {
                    continue;
                }
                FluidState fluid = level.m_6425_(cursor);
                if (fluid.m_205070_(FluidTags.f_13131_)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Heightmap type used for the spawn placement of meme mobs.
     */
    public static Heightmap.Types heightmap() {
        return Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
    }

    private static boolean hasSky(ServerLevelAccessor level) {
        return level.m_6018_().m_6042_().f_223549_();
    }
}
