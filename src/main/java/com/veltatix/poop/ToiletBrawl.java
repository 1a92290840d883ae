package com.veltatix.poop;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.SeatEntity;
import com.veltatix.registry.ModSounds;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Toilet Brawl: a mob that wants a toilet elbows the nearest seated mob off its seat.
 *
 * <p>Targets none of this at players.
 */
public final class ToiletBrawl {

    public static final String TAG_ELBOW_COOLDOWN = "veltatix:elbow_cooldown";
    /**
     * Both tags hold absolute game ticks in the entity's persistent data.
     */
    public static final String TAG_UNSEATED_UNTIL = "veltatix:unseated_until";

    /** Whether a mob was recently knocked off its seat and is still within its unseated time. */
    public static boolean isUnseated(LivingEntity entity) {
        // Strictly later: with an until of 1200, tick 1199 is unseated and tick 1200 is not.
        return entity.getPersistentData().m_128454_(TAG_UNSEATED_UNTIL) > entity.m_9236_().m_46467_();
    }

    private ToiletBrawl() {}

    /** @return true if a shove was thrown this tick. */
    public static boolean tick(ServerLevel level, LivingEntity self) {
        // Players never start a brawl.
        if (!MemeConfig.INSTANCE.toiletBrawl.get() || self instanceof Player || self.m_20159_()) return false;
        if (Hunger.isHungry(self)) return false; // food beats toilets
        if (!PoopManager.wantsToilet(self)) return false;

        long now = level.m_46467_();
        CompoundTag data = self.getPersistentData();
        // The cooldown has passed once the stored tick is no later than now.
        if (data.m_128454_(TAG_ELBOW_COOLDOWN) > now) return false;

        LivingEntity rival = findRival(level, self);
        if (rival == null) return false;

        elbow(level, self, rival, now);
        return true;
    }

    private static LivingEntity findRival(ServerLevel level, LivingEntity self) {
        double radius = Math.max(1.0, MemeConfig.INSTANCE.toiletBrawlRadius.get());
        // Only non-player mobs riding a live seat count as rivals.
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, self.m_20191_().m_82400_(radius),
                o -> o != self
                        && !(o instanceof Player)
                        && o.m_6084_()
                        && o.m_20202_() instanceof SeatEntity
                        && o.m_20202_().m_6084_());
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity o : nearby) {
            double d = self.m_20280_(o);
            // Strict comparison, so of equally near rivals the first found wins.
            if (d < bestDist) { bestDist = d; best = o; }
        }
        return best;
    }

    private static void elbow(ServerLevel level, LivingEntity attacker, LivingEntity victim, long now) {
        // Negative damage clamps to 0; at 0 the hurt call is skipped but the shove and unseating
        // still happen.
        float damage = (float) Math.max(0.0, MemeConfig.INSTANCE.toiletBrawlDamage.get());
        if (damage > 0) {
            victim.m_6469_(attacker.m_269291_().m_269333_(attacker), damage);
        }

        // Knock them off their seat if they still have one and mark them unseated for a while.
        boolean wasSeated = victim.m_20202_() instanceof SeatEntity;
        // Read before dismounting, while the seat is still the vehicle.
        Vec3 seatPos = wasSeated ? victim.m_20202_().m_20182_() : null;
        if (wasSeated) {
            victim.m_8127_();
            // An unseated time of 0 stores now, which isUnseated already treats as over.
            long unseated = Math.max(0, MemeConfig.INSTANCE.toiletBrawlUnseatedTicks.get());
            victim.getPersistentData().m_128356_(TAG_UNSEATED_UNTIL, now + unseated);
        }

        // Shove them away from where they were sitting, or from the attacker if they had no seat.
        Vec3 from = seatPos != null ? seatPos : attacker.m_20182_();
        Vec3 away = victim.m_20182_().m_82546_(from);
        Vec3 push = new Vec3(away.f_82479_, 0.0, away.f_82481_);
        // Under 0.01 blocks of horizontal offset the direction is undefined, so a random one with
        // components in [-0.5, 0.5) is used.
        if (push.m_82556_() < 1.0E-4) {
            push = new Vec3(attacker.m_217043_().m_188500_() - 0.5, 0.0, attacker.m_217043_().m_188500_() - 0.5);
        }
        // E.g. an offset of (3, 0, 4) becomes (0.6, 0, 0.8), then a push of (0.45, 0, 0.6).
        push = push.m_82541_().m_82490_(0.75);
        victim.m_5997_(push.f_82479_, 0.42, push.f_82481_);
        victim.f_19864_ = true; // send the new motion to clients

        int cooldown = Math.max(20, MemeConfig.INSTANCE.toiletBrawlCooldownTicks.get());
        attacker.getPersistentData().m_128356_(TAG_ELBOW_COOLDOWN, now + cooldown);
        // The attacker's cooldown is at least 20 ticks and the victim's half of it, e.g. config 60
        // gives 60 and 30 and config 5 gives 20 and 10, so the victim may elbow back first.
        victim.getPersistentData().m_128356_(TAG_ELBOW_COOLDOWN, now + cooldown / 2);

        level.m_8767_(ParticleTypes.f_123797_, victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.6,
                victim.m_20189_(), 8, 0.2, 0.2, 0.2, 0.05);
        level.m_5594_(null, victim.m_20183_(), SoundEvents.f_12314_, SoundSource.NEUTRAL, 0.9f, 1.1f);
        level.m_5594_(null, victim.m_20183_(), ModSounds.randomFart(attacker.m_217043_()), SoundSource.NEUTRAL, 0.7f, 1.2f);
    }
}
