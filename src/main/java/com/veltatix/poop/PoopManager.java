/*
 * Tracks a fullness meter for players and laxative timers for any living entity, storing all of it
 * in the entity's persistent NBT data. Due events become spawned poop entities with sound,
 * particles and scare effects. tick(Player) fills the meter from crouch presses and a periodic
 * timer, drains it while the player is seated on a toilet, and counts down a warning that ends in
 * poopOrToilet; set, add and warn keep the value and the warning consistent, and sync sends the
 * client only what changed. tickMob handles the jet first, then the super-laxative spray, then the
 * plain delayed poop, and returns after the first one that is active. The two static maps hold
 * per-player state between ticks and are dropped through clear.
 */
package com.veltatix.poop;

import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.LaodaEntity;
import com.veltatix.entity.PoopEntity;
import com.veltatix.entity.SeatEntity;
import com.veltatix.entity.StenchAvoid;
import com.veltatix.entity.ToiletSeek;
import com.veltatix.item.SiberianSoupItem;
import com.veltatix.network.MemeNetwork;
import com.veltatix.network.PoopSyncPacket;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/** Для игроков и мобов. Для мобов — отложенное опорожнение с дрожью. */
public final class PoopManager {

    /**
     * Fullness meter. set and add clamp it to 0..poopMax, and it is reset to 0 when the warning
     * runs out.
     */
    public static final String TAG_VALUE = "veltatix:poop";
    /**
     * Remaining warning ticks. add sets it only once the meter reaches max, tick counts it down,
     * and 0 means no warning is pending.
     */
    public static final String TAG_WARNING = "veltatix:poop_warning";
    /** gameTime, когда моб опорожнится; до этого он ищет туалет. */
    public static final String TAG_MOB_POOP_AT = "veltatix:mob_poop_at";
    /** gameTime окончания суперпослабляющей очереди. */
    public static final String TAG_SPRAY_UNTIL = "veltatix:mob_spray_until";
    /** gameTime следующего залпа. */
    public static final String TAG_SPRAY_NEXT = "veltatix:mob_spray_next";
    /** Первый залп уже был сделан. */
    public static final String TAG_SPRAY_STARTED = "veltatix:mob_spray_started";
    /** gameTime начала фонтана (тряска до этого). */
    public static final String TAG_JET_AT = "veltatix:jet_at";
    /** Осталось фонтанных выстрелов. */
    public static final String TAG_JET_SHOTS = "veltatix:jet_shots";
    /** gameTime следующего выстрела фонтана. */
    public static final String TAG_JET_NEXT = "veltatix:jet_next";

    /**
     * Previous crouch state per player, so poopShiftGain is added once per press rather than on
     * every tick the key is held.
     */
    private static final Map<UUID, Boolean> CROUCHING = new HashMap<>();
    /**
     * Last packed sync key per player. sync sends nothing when the new key equals this one.
     */
    private static final Map<UUID, Integer> LAST_SENT = new HashMap<>();

    private PoopManager() {}

    public static int value(Player player) {
        return player.getPersistentData().m_128451_(TAG_VALUE);
    }

    public static int warning(Player player) {
        return player.getPersistentData().m_128451_(TAG_WARNING);
    }

    /**
     * After this the next sync always sends, and a crouch on the player's next tick counts as a
     * fresh press.
     */
    public static void clear(UUID playerId) {
        CROUCHING.remove(playerId);
        LAST_SENT.remove(playerId);
    }

    public static void tick(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        // With either toggle off, the meter and warning are zeroed and one forced sync is sent.
        // Later ticks read both as 0 and send nothing more.
        if (!MemeConfig.INSTANCE.poopEnabled.get() || !MemeConfig.INSTANCE.poopSelf.get()) {
            CROUCHING.remove(player.m_20148_());
            if (data.m_128451_(TAG_VALUE) != 0 || data.m_128451_(TAG_WARNING) != 0) {
                data.m_128405_(TAG_VALUE, 0);
                data.m_128405_(TAG_WARNING, 0);
                sync(player, true);
            }
            return;
        }
        boolean crouching = player.m_6047_();
        // put returns the previous state, which is null on a player's first tracked tick. That
        // null is treated as not crouching, so crouching on that tick counts as a press.
        Boolean was = CROUCHING.put(player.m_20148_(), crouching);
        if (crouching && !Boolean.TRUE.equals(was)) {
            add(player, MemeConfig.INSTANCE.poopShiftGain.get());
        }
        // The interval is clamped to at least 1 so the modulo never divides by zero. For example,
        // a poopFillTicks of 40 adds one point every 40 game ticks, so a max of 100 fills from
        // empty in 4000 ticks.
        int interval = Math.max(1, MemeConfig.INSTANCE.poopFillTicks.get());
        if (level.m_46467_() % interval == 0 && !player.m_7500_() && !player.m_5833_()) {
            add(player, 1);
        }
        // Runs once per second, when game time is divisible by 20. set clamps the result at 0, and
        // because the value then drops below max it also cancels any pending warning.
        if (MemeConfig.INSTANCE.toiletSitting.get() && level.m_46467_() % 20 == 0 && SeatEntity.toiletOf(player) != null) {
            set(player, data.m_128451_(TAG_VALUE) - MemeConfig.INSTANCE.toiletSitDrainPerSecond.get());
        }
        int warn = data.m_128451_(TAG_WARNING);
        if (warn > 0) {
            // A warning of 1 expires on this tick. A warning set to 60 by add earlier in the same
            // tick is decremented to 59 immediately and expires 59 ticks later. The warning is
            // cleared before poopOrToilet runs.
            if (warn - 1 <= 0) {
                data.m_128405_(TAG_WARNING, 0);
                poopOrToilet(player);
                // The meter is zeroed directly rather than through set, so no sync is sent here;
                // the sync at the end of tick sends the new value.
                data.m_128405_(TAG_VALUE, 0);
            } else {
                data.m_128405_(TAG_WARNING, warn - 1);
            }
        }
        // A non-forced sync, which sends only when value, warning or config produce a new packed
        // key.
        sync(player, false);
    }

    /**
     * Unlike add, set ignores the config toggles and never starts a warning, even when the value
     * lands exactly on max. Any value below max clears a pending warning.
     */
    public static void set(Player player, int value) {
        CompoundTag data = player.getPersistentData();
        int max = MemeConfig.INSTANCE.poopMax.get();
        int now = Mth.m_14045_(value, 0, max);
        data.m_128405_(TAG_VALUE, now);
        if (now < max && data.m_128451_(TAG_WARNING) > 0) {
            data.m_128405_(TAG_WARNING, 0);
        }
        sync(player, false);
    }

    /** Ручная потуга на унитазе: списывает стоимость с игрока и добавляет порцию в унитаз. */
    public static void pushOnToilet(Player player, ToiletBlockEntity toilet) {
        // The cost is at least 1, so a push always consumes something.
        int cost = Math.max(1, MemeConfig.INSTANCE.toiletPushCost.get());
        int now = value(player);
        if (now < cost) {
            // When the meter is too low, nothing is taken. The message is shown only when the
            // player's tick counter is a multiple of 10, which limits how often it appears under
            // repeated calls.
            if (player.f_19797_ % 10 == 0) {
                player.m_5661_(Component.m_237115_("message.veltatix.toilet.nothing_left"), true);
            }
            return;
        }
        set(player, now - cost);
        toilet.addPoop(player);
    }

    /**
     * Runs when the warning expires. If the player is seated on a toilet, the portion goes into
     * the toilet and the spawn, stench and scare effects of poop are skipped.
     */
    private static void poopOrToilet(Player player) {
        ToiletBlockEntity toilet = SeatEntity.toiletOf(player);
        if (toilet != null) {
            toilet.addPoop(player);
            return;
        }
        poop(player);
    }

    /**
     * Ignores amounts of zero or less and does nothing when either toggle is off. The sum is
     * clamped to max, and reaching max starts a warning only if none is already running, so
     * further gains never restart the countdown. For example, with max 100, a value of 95 plus 10
     * gives 100 and starts the warning.
     */
    public static void add(Player player, int amount) {
        if (amount <= 0 || !MemeConfig.INSTANCE.poopEnabled.get() || !MemeConfig.INSTANCE.poopSelf.get()) {
            return;
        }
        int max = MemeConfig.INSTANCE.poopMax.get();
        CompoundTag data = player.getPersistentData();
        int now = Mth.m_14045_(data.m_128451_(TAG_VALUE) + amount, 0, max);
        data.m_128405_(TAG_VALUE, now);
        if (now >= max && data.m_128451_(TAG_WARNING) <= 0) {
            warn(player);
        }
    }

    /**
     * The warning length is at least 1 tick, so the countdown in tick always reaches its expiry
     * branch. The title is sent only to server-side players, with fade-in, stay and fade-out times
     * of 4, 26 and 8 ticks.
     */
    private static void warn(Player player) {
        player.getPersistentData().m_128405_(TAG_WARNING,
                Math.max(1, MemeConfig.INSTANCE.poopWarningTicks.get()));
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(4, 26, 8));
            serverPlayer.f_8906_.m_9829_(
                    new ClientboundSetTitleTextPacket(Component.m_237115_("message.veltatix.poop.warning")));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.FART_1.get(),
                SoundSource.PLAYERS, 0.6F, 1.5F);
    }

    /**
     * Spawns poop in front of the player, plays a sound and particles, applies stench, scares
     * nearby entities and notifies laodas. Players pass 160 to StenchAvoid.scare, while mobs pass
     * 100. This method does nothing off the server.
     */
    public static void poop(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        spawnPoop(level, player, player.m_146908_());
        level.m_5594_(null, player.m_20183_(), randomFart(player),
                SoundSource.PLAYERS, 1.2F, 0.85F + player.m_217043_().m_188501_() * 0.3F);
        level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 0.2, player.m_20189_(),
                14, 0.3, 0.1, 0.3, 0.02);
        int seconds = MemeConfig.INSTANCE.stenchSeconds.get();
        // The duration is in ticks, so a stenchSeconds of 10 gives 200.
        player.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), 20 * seconds, 0, false, true));
        StenchAvoid.scare(level, player, MemeConfig.INSTANCE.poopScareRadius.get(), 160);
        punishPublicPooping(level, player);
    }

    /** Все лаоды в радиусе становятся свидетелями публичного опорожнения. */
    private static void punishPublicPooping(ServerLevel level, Player offender) {
        if (!MemeConfig.INSTANCE.laodaPunishPooping.get()) {
            return;
        }
        double radius = MemeConfig.INSTANCE.laodaPunishRadius.get();
        for (LaodaEntity laoda : level.m_45976_(LaodaEntity.class, offender.m_20191_().m_82400_(radius))) {
            laoda.witnessDefecation(offender);
        }
    }

    /** Моб наложил: лепёшка, звук, частицы и отпугивание. */
    public static void mobPoop(ServerLevel level, LivingEntity mob) {
        spawnPoop(level, mob, mob.m_146908_());
        level.m_5594_(null, mob.m_20183_(), randomFart(mob),
                SoundSource.NEUTRAL, 1.0F, 0.9F + mob.m_217043_().m_188501_() * 0.3F);
        level.m_8767_(ParticleTypes.f_123796_, mob.m_20185_(), mob.m_20186_() + 0.2, mob.m_20189_(),
                10, 0.25, 0.1, 0.25, 0.02);
        StenchAvoid.scare(level, mob, MemeConfig.INSTANCE.poopScareRadius.get(), 100);
    }

    /**
     * The poop is placed 0.7 times the horizontal components of the look vector away from the
     * source, which puts it in front of the source.
     */
    private static void spawnPoop(ServerLevel level, LivingEntity source, float yaw) {
        Vec3 look = source.m_20154_();
        spawnPoopAt(level, source, source.m_20185_() + look.f_82479_ * 0.7, source.m_20189_() + look.f_82481_ * 0.7, yaw);
    }

    /** Спавн лепёшки: на высоте источника, если поверхность не дальше 2 блоков по Y, иначе на поверхности. */
    private static void spawnPoopAt(ServerLevel level, LivingEntity source, double x, double z, float yaw) {
        // Entity creation can return null. In that case nothing is spawned and Hunger.onPoop is
        // not called.
        PoopEntity poop = ModEntities.POOP.get().m_20615_(level);
        if (poop == null) {
            return;
        }
        BlockPos surface = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.m_274561_(x, source.m_20186_(), z));
        // For example, a source standing at Y 64 over a surface at 65 differs by 1 and keeps Y 64.
        // A source at Y 80 over a surface at 64 differs by 16, so the poop is placed at 64.
        double y = Math.abs(surface.m_123342_() - source.m_20186_()) <= 2.0
                ? source.m_20186_()
                : surface.m_123342_();
        poop.m_7678_(x, y, z, yaw, 0.0F);
        poop.m_146922_(yaw);
        // The yaw is passed to the position call, set again and then locked, so the poop keeps the
        // source's facing.
        poop.lockRotation(yaw);
        level.m_7967_(poop);
        // This is called once for every spawned piece, including each piece of a spray volley.
        Hunger.onPoop(source);
    }

    /** Случайный звук пердежа. */
    private static SoundEvent randomFart(LivingEntity entity) {
        return ModSounds.randomFart(entity.m_217043_());
    }

    /** Инертная лепёшка: без звука, частиц и отпугивания. */
    public static void spawnInertPoop(ServerLevel level, double x, double y, double z, float yaw) {
        PoopEntity poop = ModEntities.POOP.get().m_20615_(level);
        if (poop == null) {
            return;
        }
        BlockPos surface = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.m_274561_(x, y, z));
        double groundY = Math.abs(surface.m_123342_() - y) <= 2.0 ? y : surface.m_123342_();
        poop.m_7678_(x, groundY, z, yaw, 0.0F);
        poop.m_146922_(yaw);
        poop.lockRotation(yaw);
        // The poop is marked inert before it is added to the level.
        ShitDemon.markInert(poop);
        level.m_7967_(poop);
    }

    /**
     * Назначает действие слабительного. → true, если принято; false — уже действует
     * обычное или суперслабительное.
     */
    public static boolean applyLaxative(ServerLevel level, LivingEntity eater, boolean superStrength,
            int delayTicks, int burstTicks, int intervalTicks) {
        // Only plain and spray timers block acceptance here. TAG_JET_AT is not checked, unlike in
        // applyJet.
        CompoundTag data = eater.getPersistentData();
        if (data.m_128454_(TAG_MOB_POOP_AT) > 0 || data.m_128454_(TAG_SPRAY_UNTIL) > 0) {
            return false;
        }
        long now = level.m_46467_();
        // The delay is clamped to at least 1, so the stored game time is always positive; 0 means
        // that no effect is active.
        int delay = Math.max(1, delayTicks);
        if (superStrength) {
            data.m_128356_(TAG_SPRAY_NEXT, now + delay);
            // The end time uses the larger of the interval and the burst length. For example, with
            // now 1000, delay 40, burst 100 and interval 10, the first volley is at 1040 and the
            // spray ends at 1140.
            data.m_128356_(TAG_SPRAY_UNTIL, now + delay + Math.max(intervalTicks, burstTicks));
            data.m_128379_(TAG_SPRAY_STARTED, false);
            return true;
        }
        data.m_128356_(TAG_MOB_POOP_AT, now + delay);
        // Only non-player pathfinding mobs get toilet seeking; players receive just the timer.
        if (eater instanceof PathfinderMob mob && !(eater instanceof Player)) {
            ToiletSeek.install(mob);
        }
        return true;
    }

    /** Уже наелся слабительного — повторно его не воспримет. */
    public static boolean hasLaxative(LivingEntity entity) {
        // Unlike the check in applyLaxative, this also counts an active jet.
        CompoundTag data = entity.getPersistentData();
        return data.m_128454_(TAG_MOB_POOP_AT) > 0 || data.m_128454_(TAG_SPRAY_UNTIL) > 0
                || data.m_128454_(TAG_JET_AT) > 0;
    }

    /** Один залп усиленного поноса: несколько лепешек веерно назад. */
    private static void sprayPoop(ServerLevel level, LivingEntity source, int shot, boolean first) {
        float yaw = source.m_146908_();
        Vec3 look = source.m_20154_();
        // The direction is the negated horizontal look. A near-vertical look leaves almost no
        // horizontal part, so the code falls back to +Z before normalizing.
        Vec3 back = new Vec3(-look.f_82479_, 0.0, -look.f_82481_);
        if (back.m_82556_() < 0.0001) {
            back = new Vec3(0.0, 0.0, 1.0);
        }
        back = back.m_82541_();
        int poopsPerShot = Math.max(1, MemeConfig.INSTANCE.superLaxativePoopsPerShot.get());
        for (int i = 0; i < poopsPerShot; i++) {
            // Distance grows with the shot index and the piece index, capped at 2.2. For example,
            // shot 3 and piece 2 give 0.7 + 0.48 + 0.24 = 1.42. Shot 10 reaches the cap even for
            // piece 0.
            double distance = Math.min(2.2, 0.7 + shot * 0.16 + i * 0.12);
            // A random sideways offset within ±0.275.
            double side = (source.m_217043_().m_188500_() - 0.5) * 0.55;
            // (-z, 0, x) is back rotated 90 degrees in the horizontal plane. Because back is
            // normalized, this vector has length equal to side.
            Vec3 sideVec = new Vec3(-back.f_82481_, 0.0, back.f_82479_).m_82490_(side);
            double x = source.m_20185_() + back.f_82479_ * distance + sideVec.f_82479_;
            double z = source.m_20189_() + back.f_82481_ * distance + sideVec.f_82481_;
            spawnPoopAt(level, source, x, z, yaw);
            // Four particle bursts at quarter steps along the line from the source to the piece's
            // distance.
            for (int p = 1; p <= 4; p++) {
                double t = p / 4.0 * distance;
                level.m_8767_(ParticleTypes.f_123796_, source.m_20185_() + back.f_82479_ * t, source.m_20186_() + 0.25,
                        source.m_20189_() + back.f_82481_ * t, 2, 0.08, 0.05, 0.08, 0.01);
            }
        }
        level.m_5594_(null, source.m_20183_(), randomFart(source),
                SoundSource.PLAYERS, 1.3F, 0.85F + source.m_217043_().m_188501_() * 0.35F);
        // Later volleys only spawn pieces and play a sound. Stench, scaring and punishment happen
        // once per burst, on the first volley.
        if (!first) {
            return;
        }
        level.m_8767_(ParticleTypes.f_123796_, source.m_20185_(), source.m_20186_() + 0.2, source.m_20189_(),
                16, 0.3, 0.1, 0.3, 0.02);
        if (source instanceof Player player) {
            player.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(),
                    20 * MemeConfig.INSTANCE.stenchSeconds.get(), 0, false, true));
            StenchAvoid.scare(level, player, MemeConfig.INSTANCE.poopScareRadius.get(), 160);
            punishPublicPooping(level, player);
        } else {
            StenchAvoid.scare(level, source, MemeConfig.INSTANCE.poopScareRadius.get(), 100);
        }
    }

    /** @return true, если идёт суперпослабляющая очередь и обычную обработку надо пропустить. */
    private static boolean tickSpray(ServerLevel level, LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        long until = data.m_128454_(TAG_SPRAY_UNTIL);
        if (until <= 0) {
            return false;
        }
        long now = level.m_46467_();
        // Expiry is checked with a strict comparison, so a volley due exactly at until still
        // fires. In the example from applyLaxative, volleys land at 1040, 1050 and so on through
        // 1140, which makes 11 volleys, and the tags clear at 1141.
        if (now > until) {
            data.m_128356_(TAG_SPRAY_UNTIL, 0L);
            data.m_128356_(TAG_SPRAY_NEXT, 0L);
            data.m_128379_(TAG_SPRAY_STARTED, false);
            return false;
        }
        long next = data.m_128454_(TAG_SPRAY_NEXT);
        if (now < next) {
            tremble(level, entity);
            return true;
        }
        // When the toggles are off, the tick is consumed without firing and SPRAY_NEXT does not
        // advance. Firing is retried every tick until the toggles come back on or until passes.
        if (!MemeConfig.INSTANCE.poopEnabled.get()) {
            return true;
        }
        boolean isPlayer = entity instanceof Player;
        if (isPlayer ? !MemeConfig.INSTANCE.poopSelf.get() : !MemeConfig.INSTANCE.poopMobs.get()) {
            return true;
        }
        int interval = Math.max(1, MemeConfig.INSTANCE.superLaxativeIntervalTicks.get());
        boolean first = !data.m_128471_(TAG_SPRAY_STARTED);
        // The shot index counts intervals since until minus the configured burst length. For
        // example, with until 1140 and burst 100, a next of 1050 with interval 10 gives shot 1. If
        // the burst length passed to applyLaxative differs from the config value, the index shifts
        // accordingly. A negative result is clamped to 0 below.
        int shot = (int) ((next - (until - Math.max(1, MemeConfig.INSTANCE.superLaxativeBurstTicks.get()))) / interval);
        sprayPoop(level, entity, Math.max(0, shot), first);
        data.m_128379_(TAG_SPRAY_STARTED, true);
        // The next volley is scheduled from now rather than from next, so a late tick delays every
        // later volley.
        data.m_128356_(TAG_SPRAY_NEXT, now + interval);
        return true;
    }

    /** Тик живой сущности: туалет, голод, фонтан, очередь и обычное слабительное. */
    public static void tickMob(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Голодный моб в очередь к унитазу не записывается.
        if (data.m_128454_(TAG_MOB_POOP_AT) > 0 && wantsToilet(entity) && !Hunger.isHungry(entity)) {
            ToiletRush.note(level, entity);
        } else {
            // Every entity that does not qualify is removed from the queue on every tick.
            ToiletRush.forget(level, entity.m_20148_());
        }
        ToiletBrawl.tick(level, entity);
        Hunger.tick(level, entity);
        SiberianSoupItem.tickSpin(level, entity);
        if (tickJet(level, entity)) {
            return;
        }
        if (tickSpray(level, entity)) {
            return;
        }
        long at = data.m_128454_(TAG_MOB_POOP_AT);
        if (at <= 0) {
            return;
        }
        long now = level.m_46467_();
        if (now < at) {
            tremble(level, entity);
            // Ставит цель искать туалет.
            if (!(entity instanceof Player) && entity instanceof PathfinderMob mob && !entity.m_20159_()) {
                ToiletSeek.install(mob);
            }
            return;
        }
        // Сидит на сиденье — здесь не опорожняется, таймер не сбрасывается.
        if (entity.m_20202_() instanceof SeatEntity) {
            return;
        }
        // The timer is cleared before the toggles are checked, so a disabled config cancels the
        // poop rather than delaying it.
        data.m_128356_(TAG_MOB_POOP_AT, 0L);
        if (!MemeConfig.INSTANCE.poopEnabled.get()) {
            return;
        }
        if (entity instanceof Player player) {
            if (MemeConfig.INSTANCE.poopSelf.get()) {
                poop(player);
            }
        } else if (MemeConfig.INSTANCE.poopMobs.get()) {
            mobPoop(level, entity);
        }
    }

    /** Запускает фонтанное слабительное, если не действует другое. */
    public static boolean applyJet(ServerLevel level, LivingEntity eater, int delayTicks, int shots) {
        // Refuses when any plain, spray or jet timer is active. The shot count is at least 1, and
        // JET_NEXT is set to 0 so the first shot fires on the tick the delay ends.
        CompoundTag data = eater.getPersistentData();
        if (data.m_128454_(TAG_MOB_POOP_AT) > 0 || data.m_128454_(TAG_SPRAY_UNTIL) > 0
                || data.m_128454_(TAG_JET_AT) > 0) {
            return false;
        }
        data.m_128356_(TAG_JET_AT, level.m_46467_() + Math.max(1, delayTicks));
        data.m_128405_(TAG_JET_SHOTS, Math.max(1, shots));
        data.m_128356_(TAG_JET_NEXT, 0L);
        return true;
    }

    /** Тик фонтана: тряска до старта, затем выстрелы лепёшками назад с интервалом. */
    private static boolean tickJet(ServerLevel level, LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        long at = data.m_128454_(TAG_JET_AT);
        if (at <= 0) {
            return false;
        }
        int left = data.m_128451_(TAG_JET_SHOTS);
        // A start time with no shots left is cleared, and the tick falls through to the other
        // timers.
        if (left <= 0) {
            data.m_128356_(TAG_JET_AT, 0L);
            return false;
        }
        long now = level.m_46467_();
        if (now < at) {
            tremble(level, entity);
            return true;
        }
        if (now < data.m_128454_(TAG_JET_NEXT)) {
            return true;
        }
        int total = Math.max(1, MemeConfig.INSTANCE.jetLaxativeShots.get());
        // fired comes from the configured total minus the stored count; if the stored count
        // exceeds the total, it clamps at 0. ratio runs from 0 to 1 across the shots. With a total
        // of 5, the ratios are 0, 0.25, 0.5, 0.75 and 1, so speed rises from 0.26 to 0.42 times
        // power.
        int fired = Math.max(0, total - left);
        double power = Math.max(0.2, MemeConfig.INSTANCE.jetLaxativePower.get());
        double ratio = total <= 1 ? 1.0 : (double) fired / (total - 1);
        double speed = (0.26 + ratio * 0.16) * power;
        double spread = Math.max(0.0, Math.min(180.0, MemeConfig.INSTANCE.jetLaxativeSpreadDegrees.get()));
        // Aims opposite the entity's facing, with a uniform random offset of up to ±spread
        // degrees; spread is clamped to 0..180.
        float yaw = (float) (entity.m_146908_() + 180.0
                + ((entity.m_217043_().m_188500_() * 2.0) - 1.0) * spread);
        // Upward speed is scaled by a random factor in [0.75, 1.35).
        double up = (0.30 + ratio * 0.10) * power * (0.75 + entity.m_217043_().m_188500_() * 0.60);
        jetOut(level, entity, yaw, speed, up);
        data.m_128405_(TAG_JET_SHOTS, left - 1);
        data.m_128356_(TAG_JET_NEXT, now + Math.max(1, MemeConfig.INSTANCE.jetLaxativeIntervalTicks.get()));
        // Clearing the start time after the last shot lets hasLaxative return false, so a new
        // effect can be applied. JET_NEXT keeps its last value.
        if (left - 1 <= 0) {
            data.m_128356_(TAG_JET_AT, 0L);
        }
        return true;
    }

    private static void jetOut(ServerLevel level, LivingEntity source, float yaw, double speed, double up) {
        PoopEntity poop = ModEntities.POOP.get().m_20615_(level);
        if (poop == null) {
            return;
        }
        Vec3 look = source.m_20154_();
        Vec3 back = new Vec3(-look.f_82479_, 0.0, -look.f_82481_);
        if (back.m_82556_() < 0.0001) {
            back = new Vec3(0.0, 0.0, 1.0);
        }
        back = back.m_82541_();
        // The spawn point is 0.5 blocks behind the source along the unspread back direction, at
        // 0.45 of the body-height value that tremble uses at 0.5. The velocity follows the spread
        // yaw instead.
        double x = source.m_20185_() + back.f_82479_ * 0.5;
        double z = source.m_20189_() + back.f_82481_ * 0.5;
        double y = source.m_20186_() + source.m_20206_() * 0.45;
        // A yaw of 0 gives direction (0, 1) on X and Z, and a yaw of 90 gives (-1, 0).
        double dirX = -Math.sin(Math.toRadians(yaw));
        double dirZ = Math.cos(Math.toRadians(yaw));
        poop.m_7678_(x, y, z, yaw, 0.0F);
        poop.m_146922_(yaw);
        poop.setFlying(true);
        poop.m_20334_(dirX * speed, up, dirZ * speed);
        poop.f_19812_ = true;
        poop.f_19864_ = true;
        level.m_7967_(poop);
        level.m_5594_(null, source.m_20183_(), randomFart(source),
                SoundSource.PLAYERS, 1.1F, 0.9F + source.m_217043_().m_188501_() * 0.3F);
        level.m_8767_(ParticleTypes.f_123796_, x, y, z, 4, 0.1, 0.1, 0.1, 0.02);
        Hunger.onPoop(source);
    }

    /** Срок ещё не наступил — моб ищет туалет. */
    public static boolean wantsToilet(LivingEntity entity) {
        long at = entity.getPersistentData().m_128454_(TAG_MOB_POOP_AT);
        return at > 0 && entity.m_9236_().m_46467_() < at;
    }

    /** Срок опорожнения наступил. */
    public static boolean deadlinePassed(LivingEntity entity) {
        long at = entity.getPersistentData().m_128454_(TAG_MOB_POOP_AT);
        return at > 0 && entity.m_9236_().m_46467_() >= at;
    }

    /** Сбрасывает таймер опорожнения моба. */
    public static void clearMobTimer(LivingEntity entity) {
        entity.getPersistentData().m_128356_(TAG_MOB_POOP_AT, 0L);
    }

    /** Дрожь: лёгкое покачивание, частица на уровне туловища и периодический звук. */
    private static void tremble(ServerLevel level, LivingEntity entity) {
        // Runs only when the entity's tick counter is a multiple of 3. Each run nudges horizontal
        // motion by up to ±0.04 per axis.
        if (entity.f_19797_ % 3 != 0) {
            return;
        }
        Vec3 motion = entity.m_20184_();
        entity.m_20334_(motion.f_82479_ + (entity.m_217043_().m_188500_() - 0.5) * 0.08,
                motion.f_82480_,
                motion.f_82481_ + (entity.m_217043_().m_188500_() - 0.5) * 0.08);
        entity.f_19864_ = true;
        level.m_8767_(ParticleTypes.f_123762_,
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                1, 0.2, 0.2, 0.2, 0.01);
        // 15 is a multiple of 3, so this check is reached and the sound plays every 15 ticks.
        if (entity.f_19797_ % 15 == 0) {
            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12470_,
                    SoundSource.NEUTRAL, 0.5F, 0.7F);
        }
    }

    private static void sync(Player player, boolean force) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        int value = value(player);
        int warn = warning(player);
        int max = MemeConfig.INSTANCE.poopMax.get();
        boolean global = MemeConfig.INSTANCE.poopEnabled.get();
        boolean self = MemeConfig.INSTANCE.poopSelf.get();
        boolean mobs = MemeConfig.INSTANCE.poopMobs.get();
        // The packed number is used only to detect changes; the packet carries the raw values. The
        // config values are included so that toggling the config triggers a resend. For example,
        // value 10, warning 0, max 100 and all toggles on pack to 10158887.
        int packed = (((((value * 4096 + warn) * 31 + max) * 2 + (global ? 1 : 0)) * 2 + (self ? 1 : 0)) * 2
                + (mobs ? 1 : 0));
        Integer last = LAST_SENT.get(player.m_20148_());
        // force skips the comparison but still records the key.
        if (!force && last != null && last == packed) {
            return;
        }
        LAST_SENT.put(player.m_20148_(), packed);
        MemeNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> serverPlayer),
                new PoopSyncPacket(value, warn, max, global, self, mobs));
    }

    /**
     * Sends the current state unconditionally, even if it matches the last key sent.
     */
    public static void syncNow(Player player) {
        sync(player, true);
    }
}
