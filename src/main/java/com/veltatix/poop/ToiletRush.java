package com.veltatix.poop;

import com.veltatix.block.ToiletBlock;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.SeatEntity;
import com.veltatix.speech.MemeSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Toilet Rush: tracks who is desperate for a toilet, and announces in chat when there are
 * more of them than free toilets nearby.
 */
public final class ToiletRush {

    // Desperate entities per dimension, and the tick each was last noted (entries older than 100 ticks expire).
    private static final Map<ResourceKey<Level>, Map<UUID, LivingEntity>> DESPERATE = new HashMap<>();
    /**
     * Keyed by UUID alone. Ticks are cast to int in both note and desperate, so now - seen stays
     * correct across the int wrap.
     */
    private static final Map<UUID, Integer> LAST_SEEN = new HashMap<>();

    /** Records that the entity is desperate as of this tick. */
    public static void note(ServerLevel level, LivingEntity entity) {
        // Each note replaces the stored reference and refreshes the last-seen tick.
        DESPERATE.computeIfAbsent(level.m_46472_(), k -> new HashMap<>()).put(entity.m_20148_(), entity);
        LAST_SEEN.put(entity.m_20148_(), (int) level.m_46467_());
    }

    public static void forget(ServerLevel level, UUID id) {
        Map<UUID, LivingEntity> map = DESPERATE.get(level.m_46472_());
        if (map != null) map.remove(id);
        // The UUID is dropped from LAST_SEEN even when the dimension has no map.
        LAST_SEEN.remove(id);
    }

    /** Time of the last announcement per dimension, used for rate-limiting. */
    private static final Map<ResourceKey<Level>, Long> LAST_ANNOUNCE = new HashMap<>();

    private ToiletRush() {}

    public static void clearAll() {
        LAST_ANNOUNCE.clear();
        DESPERATE.clear();
        LAST_SEEN.clear();
    }

    public static void tick(ServerLevel level) {
        if (!MemeConfig.INSTANCE.toiletRush.get()) return;

        List<LivingEntity> desperate = desperate(level);
        // A contender stays in the count for up to 100 ticks after its last note.
        if (desperate.size() < 2) return; // a rush needs at least two contenders

        int free = countFreeToilets(level, desperate);
        if (free >= desperate.size()) return; // everyone has somewhere to sit

        long now = level.m_46467_();
        // Half of Long.MIN_VALUE keeps now - last from overflowing and lets the first announcement
        // through.
        long last = LAST_ANNOUNCE.getOrDefault(level.m_46472_(), Long.MIN_VALUE / 2);
        // At least 100 ticks between announcements; LAST_ANNOUNCE only moves when one is sent.
        if (now - last < Math.max(100, MemeConfig.INSTANCE.toiletRushAnnounceTicks.get())) return;
        LAST_ANNOUNCE.put(level.m_46472_(), now);

        MemeSpeech.broadcast(level, MemeSpeech.system("message.veltatix.toilet.rush", desperate.size()));

        for (LivingEntity entity : desperate) {
            if (entity instanceof ServerPlayer player) {
                player.m_5661_(Component.m_237115_("message.veltatix.toilet.rush_hint"), true);
            }
        }
    }

    /**
     * Also prunes: null, dead, unseen or over 100 ticks old entries leave both maps. Exactly 100
     * ticks old still counts.
     */
    private static List<LivingEntity> desperate(ServerLevel level) {
        Map<UUID, LivingEntity> map = DESPERATE.get(level.m_46472_());
        if (map == null || map.isEmpty()) return List.of();
        int now = (int) level.m_46467_();
        List<LivingEntity> out = new ArrayList<>(map.size());
        Iterator<Map.Entry<UUID, LivingEntity>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, LivingEntity> entry = it.next();
            Integer seen = LAST_SEEN.get(entry.getKey());
            LivingEntity e = entry.getValue();
            if (e == null || !e.m_6084_() || seen == null || now - seen > 100) {
                it.remove();
                LAST_SEEN.remove(entry.getKey());
                continue;
            }
            out.add(e);
        }
        return out;
    }

    private static int countFreeToilets(ServerLevel level, List<LivingEntity> desperate) {
        int radius = Math.max(4, MemeConfig.INSTANCE.toiletRushRadius.get());
        Set<BlockPos> seen = new HashSet<>();
        for (LivingEntity entity : desperate) {
            BlockPos origin = entity.m_20183_();
            // Each entity scans (2r+1)² columns by 9 levels; radius 8 is 2601 positions per
            // entity.
            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-radius, -4, -radius),
                    origin.m_7918_(radius, 4, radius))) {
                // Overlapping boxes share toilets, so each position is counted once.
                if (seen.contains(pos)) continue;
                if (!(level.m_8055_(pos).m_60734_() instanceof ToiletBlock)) continue;
                seen.add(pos.m_7949_());
            }
        }
        int free = 0;
        for (BlockPos pos : seen) {
            if (SeatEntity.isToiletFree(level, pos)) free++;
        }
        return free;
    }

    /**
     * A player just sat on a toilet. Desperate rival players within range are told on the
     * actionbar that they lost, and their fuse is shortened.
     */
    public static void onSit(ServerPlayer sitter, BlockPos toiletPos) {
        if (!MemeConfig.INSTANCE.toiletRush.get()) return;
        if (!(sitter.m_9236_() instanceof ServerLevel level)) return;

        List<LivingEntity> rivals = new ArrayList<>();
        // Calling desperate prunes stale entries here as well.
        for (LivingEntity entity : desperate(level)) {
            if (entity == sitter) continue;
            rivals.add(entity);
        }
        if (rivals.isEmpty()) return; // uncontested: nothing to complain about

        int radius = Math.max(4, MemeConfig.INSTANCE.toiletRushRadius.get());
        // Squared to match the squared distance below; radius 4 gives 16. Non-player rivals are
        // skipped.
        double r2 = (double) radius * radius;
        for (LivingEntity rival : rivals) {
            if (!(rival instanceof ServerPlayer player)) continue;
            if (rival.m_20280_(sitter) > r2) continue;
            player.m_5661_(Component.m_237110_("message.veltatix.toilet.rush_lost", sitter.m_5446_()), true);
            shortenFuse(player);
        }
    }

    /**
     * The reply for a player at a toilet that is already taken: an actionbar message, plus a
     * shortened fuse while the rush is enabled.
     */
    public static void onDenied(ServerPlayer player) {
        player.m_5661_(Component.m_237115_("message.veltatix.toilet.occupied"), true);
        if (MemeConfig.INSTANCE.toiletRush.get()) shortenFuse(player);
    }

    /**
     * Being rushed hurries your bowels as well: halves {@code veltatix:poop_warning} (not below
     * 20) and pulls {@code veltatix:mob_poop_at} halfway closer (at least 20 ticks away).
     */
    private static void shortenFuse(LivingEntity entity) {
        if (!MemeConfig.INSTANCE.toiletRushShortensFuse.get()) return;
        CompoundTag data = entity.getPersistentData();

        int warn = data.m_128451_(PoopManager.TAG_WARNING);
        // Only warnings above 20 shrink, e.g. 100 becomes 50 and 30 becomes 20.
        if (warn > 20) data.m_128405_(PoopManager.TAG_WARNING, Math.max(20, warn / 2));

        if (entity.m_9236_() instanceof ServerLevel level) {
            long at = data.m_128454_(PoopManager.TAG_MOB_POOP_AT);
            long now = level.m_46467_();
            // Only with more than 20 ticks left; e.g. now+200 becomes now+100 and now+30 becomes
            // now+20.
            if (at > now + 20) {
                data.m_128356_(PoopManager.TAG_MOB_POOP_AT, now + Math.max(20L, (at - now) / 2));
            }
        }
    }
}
