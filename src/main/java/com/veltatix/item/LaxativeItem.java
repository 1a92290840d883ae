package com.veltatix.item;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.PoopEntity;
import com.veltatix.poop.PoopManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A laxative (泻药). Eat it yourself, or right-click a mob or player to feed it;
 * {@link PoopManager} then makes the eater poop after a configured delay. An eater
 * that already has a pending laxative can't be fed again.
 *
 * Super variant ({@link #superStrength}, 超级泻药) uses the super delay, burst and
 * interval settings; the jet variant ({@link #jet}) schedules jet shots instead.
 * Everything is gated by the poop settings in the config.
 */
public class LaxativeItem extends Item {

    /** Eating animation length, in ticks (2s). */
    private static final int EAT_TICKS = 40;

    /** Super 泻药. */
    private final boolean superStrength;
    /** Jet 泻药. */
    private final boolean jet;

    public LaxativeItem(Properties props) {
        this(props, false);
    }

    public LaxativeItem(Properties props, boolean superStrength) {
        this(props, superStrength, false);
    }

    public LaxativeItem(Properties props, boolean superStrength, boolean jet) {
        super(props);
        this.superStrength = superStrength;
        this.jet = jet;
    }

    public boolean isJet() {
        return jet;
    }

    public boolean isSuperStrength() {
        return superStrength;
    }

    /**
     * The delay is never below 20 ticks (1 s), e.g. a config of 5 gives 20. Jet wins over super
     * when both flags are set.
     */
    private int delayTicks() {
        if (jet) {
            return Math.max(20, MemeConfig.INSTANCE.jetLaxativeDelayTicks.get());
        }
        if (superStrength) {
            return Math.max(20, MemeConfig.INSTANCE.superLaxativeDelayTicks.get());
        }
        return Math.max(20, MemeConfig.INSTANCE.laxativeDelayTicks.get());
    }

    /** Right-click the air: start eating; the effect applies when eating finishes. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client only accepts the use. All checks and the eating start happen on the server.
        if (!(level instanceof ServerLevel)) {
            return InteractionResultHolder.m_19096_(stack);
        }
        // Eating it yourself needs both poopEnabled and poopSelf.
        if (!MemeConfig.INSTANCE.poopEnabled.get()
                || !MemeConfig.INSTANCE.poopSelf.get()) {
            player.m_213846_(Component.m_237115_("message.veltatix.poop.disabled"));
            return InteractionResultHolder.m_19100_(stack);
        }
        // Checked before eating, so a player with a laxative already pending does not spend 2 s
        // eating for nothing.
        if (alreadyPending(player)) {
            player.m_213846_(Component.m_237110_("message.veltatix.xieyao.already", player.m_5446_()));
            return InteractionResultHolder.m_19100_(stack);
        }
        // Eating starts here. The laxative is scheduled only when it finishes, after EAT_TICKS.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** On use completion: schedule the laxative on the eater and consume the item. */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The config is checked again because it can change during the 2 s of eating.
        if (level instanceof ServerLevel server && entity instanceof Player player
                && MemeConfig.INSTANCE.poopEnabled.get()
                && MemeConfig.INSTANCE.poopSelf.get()) {
            // A copy is handed over so that schedule's own shrink cannot take a second item.
            if (schedule(server, player, stack.m_41777_(), player)) { // the eating below uses up the item
                player.m_213846_(Component.m_237115_(superStrength ? "message.veltatix.xieyao.ate_self_super" : "message.veltatix.xieyao.ate_self"));
            }
        }
        return super.m_5922_(stack, level, entity);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return EAT_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    /** Does the eater already have a pending laxative? */
    private static boolean alreadyPending(LivingEntity eater) {
        return PoopManager.hasLaxative(eater);
    }

    /** Right-click a living target (mob or player). */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client only reports success. Config checks and scheduling run on the server.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Poop entities can't be fed.
        if (target instanceof PoopEntity) {
            player.m_213846_(Component.m_237115_("message.veltatix.xieyao.not_a_creature"));
            return InteractionResult.FAIL;
        }
        // A player target is gated by poopSelf, any other mob by poopMobs.
        boolean playerTarget = target instanceof Player;
        boolean allowed = playerTarget ? MemeConfig.INSTANCE.poopSelf.get()
                : MemeConfig.INSTANCE.poopMobs.get();
        if (!MemeConfig.INSTANCE.poopEnabled.get() || !allowed) {
            player.m_213846_(Component.m_237115_("message.veltatix.poop.disabled"));
            return InteractionResult.FAIL;
        }

        if (target.m_9236_() instanceof ServerLevel level) {
            // Refused when a laxative is already pending. schedule has told the user, and the item
            // is kept.
            if (!schedule(level, target, stack, player)) {
                return InteractionResult.FAIL;
            }
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11911_,
                    SoundSource.NEUTRAL, 1.0F, 0.8F);
            player.m_213846_(Component.m_237110_(superStrength ? "message.veltatix.xieyao.super.fed" : "message.veltatix.xieyao.fed",
                    target.m_5446_()));
            // Only a player target is told who fed it.
            if (playerTarget) {
                target.m_213846_(Component.m_237110_(superStrength ? "message.veltatix.xieyao.super.got_fed" : "message.veltatix.xieyao.got_fed",
                        player.m_5446_()));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Register the laxative with {@link PoopManager} and consume one item. Returns
     * false (item kept) if PoopManager refuses, e.g. one is already pending.
     */
    private boolean schedule(ServerLevel level, LivingEntity eater, ItemStack stack, Player user) {
        // Jet passes only its shot count. The other variants always pass the super burst and
        // interval settings along with the superStrength flag. delayTicks reads the config fresh
        // on every call.
        boolean applied = jet
                ? PoopManager.applyJet(level, eater, delayTicks(),
                        MemeConfig.INSTANCE.jetLaxativeShots.get())
                : PoopManager.applyLaxative(level, eater, superStrength, delayTicks(),
                        MemeConfig.INSTANCE.superLaxativeBurstTicks.get(),
                        MemeConfig.INSTANCE.superLaxativeIntervalTicks.get());
        if (!applied) {
            user.m_213846_(Component.m_237110_("message.veltatix.xieyao.already", eater.m_5446_()));
            return false;
        }
        // One item is used only after PoopManager accepts, and never in creative.
        if (!user.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return true;
    }
}
