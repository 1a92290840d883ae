package com.veltatix.poop;

import com.veltatix.config.MemeConfig;
import com.veltatix.registry.ModEffects;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Baths: washing a stinking mob with a water bucket.
 *
 * <ul>
 *   <li><b>Wash:</b> right-click a mob that has the stench effect with a water bucket
 *       to remove the effect; the bucket is emptied outside Creative.</li>
 *   <li><b>Monsters go soft:</b> a washed monster is tagged with the washer's UUID and
 *       an expiry time. Until then it won't target its washer, and it may attack
 *       whoever hurts them.</li>
 *   <li><b>Villagers:</b> a washed villager gains major positive gossip about the
 *       player. Other mobs just show particles.</li>
 * </ul>
 *
 * <p>State lives in the entity's persistent data:</p>
 * <ul>
 *   <li>{@code veltatix:washed_until} — absolute game time when the wash expires.</li>
 *   <li>{@code veltatix:washed_by} — the washer's UUID, so protection is <em>per player</em>:
 *       a wash by one player doesn't protect another.</li>
 * </ul>
 * Everything is gated by {@link MemeConfig#bath}.
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Bath {

    private Bath() {}

    /** Persistent-data key: absolute game time when the wash expires. */
    public static final String TAG_WASHED_UNTIL = "veltatix:washed_until";
    /** Persistent-data key: UUID of the player who washed this mob. */
    public static final String TAG_WASHED_BY = "veltatix:washed_by";

    /**
     * Returns {@code true} if this mob was washed by {@code player} and the
     * wash has not yet expired.
     *
     * @param mob    the entity to check (reads persistent data)
     * @param player the player to check against
     * @return {@code true} while the wash timer is in the future and matches this player's UUID
     */
    public static boolean isFriendlyTo(LivingEntity mob, Player player) {
        CompoundTag data = mob.getPersistentData();
        long until = data.m_128454_(TAG_WASHED_UNTIL);
        // The expiry is checked first, so an expired wash protects no one, whoever did the
        // washing.
        if (until <= mob.m_9236_().m_46467_()) return false;
        // The key-presence check guards the UUID read. Protection holds only for the one player
        // whose UUID was stored, so a second wash overwrites the first washer.
        return data.m_128403_(TAG_WASHED_BY)
                && data.m_128342_(TAG_WASHED_BY).equals(player.m_20148_());
    }

    /**
     * Wash-with-bucket interaction entry point.
     *
     * @param player the player performing the interaction
     * @param target the mob being washed
     * @param hand   the hand holding the bucket
     * @param client {@code true} on the client side (only reports success; side effects
     *               happen on the server)
     */
    public static InteractionResult tryWash(Player player, LivingEntity target,
                                            InteractionHand hand, boolean client) {
        if (!MemeConfig.INSTANCE.bath.get()) return InteractionResult.PASS;
        // Washing yourself or a dead target falls through to other interactions.
        if (target == player || !target.m_6084_()) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(Items.f_42447_)
                || !target.m_21023_(ModEffects.STENCH.get())) return InteractionResult.PASS;
        // The client answers SUCCESS only after the same bucket and stench checks as the server,
        // so both sides agree on which clicks are consumed. Only the server below changes any
        // state.
        if (client) return InteractionResult.SUCCESS; // server does the deed

        // Binds the server level that the sounds, particles and thankYou need. Any other level
        // type passes untouched.
        if (!(target.m_9236_() instanceof ServerLevel level)) return InteractionResult.PASS;

        // The stench is removed and the bucket spent before any reward, so thankYou never
        // re-checks the effect.
        target.m_21195_(ModEffects.STENCH.get());
        emptyBucket(player, hand);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11778_,
                SoundSource.PLAYERS, 0.8F, 1.1F);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12277_,
                SoundSource.PLAYERS, 1.0F, 1.0F);
        level.m_8767_(ParticleTypes.f_123769_,
                target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                30, 0.4, 0.4, 0.4, 0.06);

        thankYou(level, player, target);
        return InteractionResult.SUCCESS;
    }

    /** Converts the used bucket to an empty one (skipped entirely in Creative). */
    private static void emptyBucket(Player player, InteractionHand hand) {
        if (player.m_150110_().f_35937_) return;
        ItemStack held = player.m_21120_(hand);
        ItemStack empty = new ItemStack(Items.f_42446_);
        if (held.m_41613_() == 1) {
            player.m_21008_(hand, empty);
        } else {
            // This branch only runs for a stack of more than one. The stack shrinks and the empty
            // bucket goes to the inventory, or to the ground if it does not fit.
            held.m_41774_(1);
            if (!player.m_150109_().m_36054_(empty)) {
                player.m_36176_(empty, false); // inventory full: drop it instead
            }
        }
    }

    /**
     * Rewards the washer depending on the target: villager gossip, a friendship
     * timer for monsters, or just particles for other mobs.
     *
     * @param level  the server level the interaction took place in
     * @param player the player who washed the target
     * @param target the mob that was washed
     */
    private static void thankYou(ServerLevel level, Player player, LivingEntity target) {
        if (target instanceof Villager villager) {
            int credits = MemeConfig.INSTANCE.bathVillagerGossip.get();
            // Gossip is keyed by the player's UUID, so only this player's reputation with the
            // villager rises, by the configured amount.
            villager.m_35517_().m_26191_(player.m_20148_(), GossipType.MAJOR_POSITIVE, credits);
            level.m_8767_(ParticleTypes.f_123750_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_(), target.m_20189_(),
                    6, 0.4, 0.3, 0.4, 0.02);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_12509_,
                    SoundSource.NEUTRAL, 0.9F, 1.1F);
            player.m_5661_(
                    Component.m_237115_("message.veltatix.bath.villager"), true);
        } else if (target instanceof Enemy) {
            CompoundTag data = target.getPersistentData();
            // The duration is at least 1 second, so a zero or negative config still protects for
            // 20 ticks. For example, 30 seconds set at game time 1000 expires at 1600.
            long seconds = Math.max(1, MemeConfig.INSTANCE.bathFriendlySeconds.get());
            data.m_128356_(TAG_WASHED_UNTIL, level.m_46467_() + seconds * 20L);
            data.m_128362_(TAG_WASHED_BY, player.m_20148_());
            // Clearing the target passes through onChangeTarget, which only cancels a Player as
            // the new target. The mob drops its current target even if that target is the washer.
            if (target instanceof Mob mob) mob.m_6710_(null); // lose sight right now
            level.m_8767_(ParticleTypes.f_123748_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.8, target.m_20189_(),
                    10, 0.4, 0.3, 0.4, 0.02);
            player.m_5661_(
                    Component.m_237110_("message.veltatix.bath.monster", target.m_5446_()), true);
        } else {
            level.m_8767_(ParticleTypes.f_123750_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_(), target.m_20189_(),
                    4, 0.4, 0.3, 0.4, 0.02);
            player.m_5661_(
                    Component.m_237115_("message.veltatix.bath.other"), true);
        }
    }

    /**
     * While the wash holds, stop a mob from picking the washer as a target.
     */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!MemeConfig.INSTANCE.bath.get()) return;
        // Any Mob is checked, but only Enemy targets ever receive the wash tags in thankYou.
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Cancelling keeps the mob's previous target. Players other than the stored washer can
        // still be picked.
        if (event.getNewTarget() instanceof Player player && isFriendlyTo(mob, player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Periodically scans for players currently under attack and lets any nearby
     * grateful monster ({@link #isFriendlyTo}) pile onto the same attacker.
     *
     * <p>Recruitment guards:</p>
     * <ul>
     *   <li>Runs once a second (every 20 server ticks).</li>
     *   <li>Attacker must have hurt the player within the last 5 seconds.</li>
     *   <li>Helper must have no current target, be alive, and not be the attacker.</li>
     *   <li>Dice roll ({@code bathProtectChance}) applied per candidate — not all
     *       in-range monsters respond.</li>
     * </ul>
     *
     * @param event server tick event (only acts at {@link TickEvent.Phase#END})
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.getServer() == null) return;
        if (!MemeConfig.INSTANCE.bath.get()) return;
        // Runs on every 20th server tick, which is once a second.
        if (event.getServer().m_129921_() % 20 != 0) return;

        // The radius is at least 1 block, so a zero or negative config still searches around the
        // player.
        double radius = Math.max(1.0, MemeConfig.INSTANCE.bathProtectRadius.get());
        // The chance is clamped to 0..1. A roll not below it skips the candidate, so 0 recruits no
        // one.
        double chance = MthClamp.chance(MemeConfig.INSTANCE.bathProtectChance.get());

        for (ServerLevel level : event.getServer().m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                LivingEntity attacker = player.m_21188_();
                if (attacker == null || !attacker.m_6084_() || attacker == player) continue;
                // Recent-hurt: only react within 5 seconds of being struck.
                if (player.f_19797_ - player.m_21213_() > 100) continue;

                AABB box = player.m_20191_().m_82400_(radius);
                // Excluding the attacker keeps a washed attacker from being told to target itself.
                // Requiring no current target leaves busy mobs alone.
                List<Mob> helpers = level.m_6443_(Mob.class, box,
                        m -> m.m_6084_() && m != attacker && m.m_5448_() == null
                                && isFriendlyTo(m, player));
                // Candidates are tried in list order. A failed roll moves on to the next one, and
                // the first success ends the loop.
                for (Mob helper : helpers) {
                    if (helper.m_217043_().m_188500_() >= chance) continue;
                    helper.m_6710_(attacker);
                    level.m_8767_(ParticleTypes.f_123797_,
                            helper.m_20185_(), helper.m_20186_() + helper.m_20206_() * 0.8, helper.m_20189_(),
                            8, 0.25, 0.25, 0.25, 0.03);
                    player.m_5661_(Component.m_237110_(
                            "message.veltatix.bath.protect", helper.m_5446_(), attacker.m_5446_()), true);
                    break; // one helper per player per cycle
                }
            }
        }
    }

    /**
     * Clamps a chance into the range 0..1.
     */
    private static final class MthClamp {
        static double chance(double raw) {
            return raw < 0 ? 0 : (raw > 1 ? 1 : raw);
        }
    }
}
