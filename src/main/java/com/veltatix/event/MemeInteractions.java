/*
 * Intercepts entity clicks in a fixed order: washing first, then feeding, then per-meme handling.
 * The first stage that claims a click cancels the event and ends the handler. The per-meme stage
 * skips held items that handle the click themselves and passes the client flag down, so visible
 * effects run only on the server while both sides return the same result. Block breaks near
 * stalls, entity joins and server ticks are separate handlers that forward to entity or helper
 * methods.
 */
package com.veltatix.event;

import com.veltatix.entity.AweiEntity;
import com.veltatix.entity.BvvdEntity;
import com.veltatix.entity.DiangunEntity;
import com.veltatix.entity.DingzhenEntity;
import com.veltatix.entity.HaogeEntity;
import com.veltatix.entity.JianmaoEntity;
import com.veltatix.entity.JiegeEntity;
import com.veltatix.entity.MaodieEntity;
import com.veltatix.entity.MaoziEntity;
import com.veltatix.entity.NiulaiEntity;
import com.veltatix.entity.SunXiaoChuanEntity;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player interactions with meme mobs and related world events: washing,
 * feeding, per-meme click handling, stall vandalism, set-up of newly joined
 * entities and revival ticking.
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MemeInteractions {

    private MemeInteractions() {
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Washing takes priority over every other interaction.
        if (event.getTarget() instanceof LivingEntity target) {
            // Any result other than PASS from tryWash is final: the event is cancelled with that
            // result and feeding or meme handling never runs.
            InteractionResult bath = com.veltatix.poop.Bath.tryWash(
                    event.getEntity(), target, event.getHand(), event.getLevel().m_5776_());
            if (bath != InteractionResult.PASS) {
                event.setCanceled(true);
                event.setCancellationResult(bath);
                return;
            }
        }
        // Feeding: magic food, or any item offered to a hungry target, feeds
        // instead of the usual interaction.
        boolean magicFood = com.veltatix.poop.Hunger.isMagicFood(event.getItemStack());
        // The target qualifies if the item is magic food or the target has the HUNGRY effect, and
        // the stack passes the m_41619_ check.
        if (event.getTarget() instanceof LivingEntity hungry
                && (magicFood || hungry.m_21023_(com.veltatix.registry.ModEffects.HUNGRY.get()))
                && !event.getItemStack().m_41619_()) {
            // Feeding and its side effects run only on the server, and only when Hunger.feed
            // reports success.
            if (!event.getLevel().m_5776_()
                    && com.veltatix.poop.Hunger.feed(hungry, event.getItemStack())) {
                // The item is consumed only when the player's f_35937_ ability flag is unset.
                if (!event.getEntity().m_150110_().f_35937_) {
                    event.getItemStack().m_41774_(1);
                }
                // Fed villagers remember the favour.
                if (hungry instanceof net.minecraft.world.entity.npc.Villager villager) {
                    // The gossip strength is read from the bath config value, so feeding and
                    // bathing share one setting.
                    villager.m_35517_().m_26191_(event.getEntity().m_20148_(),
                            net.minecraft.world.entity.ai.gossip.GossipType.MAJOR_POSITIVE,
                            com.veltatix.config.MemeConfig.INSTANCE.bathVillagerGossip.get());
                    event.getEntity().m_5661_(Component.m_237115_("message.veltatix.feed.villager"), true);
                } else {
                    event.getEntity().m_5661_(Component.m_237115_("message.veltatix.feed.thanks"), true);
                }
            }
            // This runs even when feed fails or on the client. Any click on a qualifying target is
            // absorbed here and never reaches the meme handling below.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().m_5776_()));
            return;
        }
        // Only meme mobs continue past this point. Clicks on other entities keep their vanilla
        // behaviour.
        if (!(event.getTarget() instanceof AbstractMemeMob meme)) {
            return;
        }
        // Items with their own entity interaction keep it.
        if (heldByItem(event.getItemStack())) {
            // Returning without cancelling lets the item's own interaction run.
            return;
        }
        boolean client = event.getLevel().m_5776_();
        InteractionResult result = handle(event.getEntity(), meme, event.getItemStack(), client);
        if (result != InteractionResult.PASS) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    /** Cache: whether an item class overrides {@code interactLivingEntity}. */
    private static final java.util.Map<Class<?>, Boolean> OVERRIDES_INTERACT =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * True when the held item handles the click itself: xieyao, bianpao, or
     * any item whose class overrides {@code interactLivingEntity}.
     */
    public static boolean heldByItem(ItemStack held) {
        // Results are cached per item class in a concurrent map. After the first reflective
        // lookup, a class is answered from the map on any thread.
        if (held.m_41619_()) {
            return false;
        }
        if (held.m_150930_(ModItems.XIEYAO.get())
                || held.m_150930_(ModItems.BIANPAO.get())) {
            return true;
        }
        // getMethod finds the public method even when it is inherited, and getDeclaringClass
        // reports where it was defined. A subclass that overrides it yields true, while one that
        // inherits Item's version yields false.
        return OVERRIDES_INTERACT.computeIfAbsent(held.m_41720_().getClass(), type -> {
            try {
                return type.getMethod("m_6880_", ItemStack.class, Player.class,
                        LivingEntity.class, net.minecraft.world.InteractionHand.class)
                        .getDeclaringClass() != net.minecraft.world.item.Item.class;
            } catch (NoSuchMethodException e) {
                // If the method is not found as a public method, the item counts as not handling
                // the click.
                return false;
            }
        });
    }

    /**
     * Dispatches on memeType() and casts to the matching entity class. Every cast relies on each
     * type's entity returning its own MemeType. A PASS result leaves the event uncancelled. Every
     * other branch returns m_19078_(client) on both sides, with all state changes done only when
     * client is false.
     */
    private static InteractionResult handle(Player player, AbstractMemeMob meme, ItemStack held, boolean client) {
        switch (meme.memeType()) {
            case SUN_XIAO_CHUAN -> {
                // The fee item is consumed before acceptInternetFee runs, and only on the server.
                // Any other held item passes.
                if (held.m_150930_(ModItems.WANGFEI.get())) {
                    if (!client) {
                        held.m_41774_(1);
                        ((SunXiaoChuanEntity) meme).acceptInternetFee(player);
                    }
                    return InteractionResult.m_19078_(client);
                }
                return InteractionResult.PASS;
            }
            case JIANMAO -> {
                JianmaoEntity cat = (JianmaoEntity) meme;
                // Either branch claims the click: a pancake cat inflates, otherwise the cat hisses
                // at the player.
                if (cat.isPancake()) {
                    if (!client) {
                        cat.inflate();
                    }
                } else if (!client) {
                    cat.hiss(player);
                }
                return InteractionResult.m_19078_(client);
            }
            case MAODIE -> {
                if (!client) {
                    ((MaodieEntity) meme).provoke(player);
                }
                return InteractionResult.m_19078_(client);
            }
            case DINGZHEN -> {
                if (!client) {
                    // The appraisal is built from whatever stack is held, including the one
                    // m_41619_ may report as empty, and is sent only to the clicking player.
                    Component verdict = ((DingzhenEntity) meme).appraise(held);
                    player.m_213846_(verdict);
                }
                return InteractionResult.m_19078_(client);
            }
            case HAOGE -> {
                return InteractionResult.PASS;
            }
            case JIEGE -> {
                if (!client) {
                    player.m_213846_(((JiegeEntity) meme).healthReport(player));
                }
                return InteractionResult.m_19078_(client);
            }
            case BVVD -> {
                var bvvd = (BvvdEntity) meme;
                // Holding Items.f_42616_ spends one for a gacha roll. With any other item the
                // click falls through to a TALK line.
                if (held.m_150930_(Items.f_42616_)) {
                    if (!client) {
                        held.m_41774_(1);
                        ItemStack reward = bvvd.gacha(player);
                        // When m_36054_ reports the reward could not be added to the inventory, it
                        // is handed to m_36176_ instead, so the roll is never lost.
                        if (!player.m_150109_().m_36054_(reward)) {
                            player.m_36176_(reward, false);
                        }
                    }
                    return InteractionResult.m_19078_(client);
                }
                if (!client) {
                    // Explicit radii such as 24 and 28 bypass the configured quote radius. These
                    // calls skip the speech-cooldown check that ambient and greet lines use, so a
                    // click can speak whenever MemeSpeech accepts.
                    bvvd.speak(QuoteChannel.TALK, 24);
                }
                return InteractionResult.m_19078_(client);
            }
            case MAOZI -> {
                if (!client) {
                    ((MaoziEntity) meme).whistleFor(player);
                }
                return InteractionResult.m_19078_(client);
            }
            case DIANGUN -> {
                if (!client) {
                    ((DiangunEntity) meme).speak(QuoteChannel.SPECIAL, 28);
                }
                return InteractionResult.m_19078_(client);
            }
            case NIULAI -> {
                if (!client) {
                    ((NiulaiEntity) meme).speak(QuoteChannel.TALK, 24);
                }
                return InteractionResult.m_19078_(client);
            }
            // Returning PASS cancels nothing, so vanilla or entity-level interaction handles
            // clicks on these types.
            case AWEI -> {
                return InteractionResult.PASS;
            }
            case LAODA -> {
                return InteractionResult.PASS;
            }
            // Any meme type without its own case speaks a TALK line within 24 blocks.
            default -> {
                if (!client) {
                    meme.speak(QuoteChannel.TALK, 24);
                }
                return InteractionResult.m_19078_(client);
            }
        }
    }

    /** Breaking one of the stall blocks alerts a Haoge within 16 blocks. */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) {
            return;
        }
        BlockState state = event.getState();
        // Only these three block kinds count as stall blocks. Every other break returns here.
        if (!(state.m_60713_(Blocks.f_50186_) || state.m_60713_(Blocks.f_50133_) || state.m_60713_(Blocks.f_50143_))) {
            return;
        }
        if (level instanceof ServerLevel server) {
            // Only the first Haoge the search returns is notified, because the loop breaks after
            // one call. Which one that is depends on the search order.
            for (HaogeEntity haoge : server.m_45976_(HaogeEntity.class,
                    new AABB(event.getPos()).m_82400_(16.0))) {
                haoge.onStallVandalized(event.getPlayer(), event.getPos());
                break;
            }
        }
    }

    /** Newly joined entities get their one-time announcement or extra behaviour. */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // The announcement runs only when markAnnounced() returns true. If it returns false, the
        // chain goes on to the remaining instanceof checks.
        if (event.getEntity() instanceof NiulaiEntity niulai && niulai.markAnnounced()) {
            niulai.cryOut();
        } else if (event.getEntity() instanceof BvvdEntity bvvd && bvvd.markAnnounced()) {
            bvvd.versionUpdate(level);
        } else if (event.getEntity() instanceof Cow cow) {
            com.veltatix.entity.CowHerd.install(cow);
        } else if (event.getEntity() instanceof net.minecraft.world.entity.npc.Villager villager) {
            com.veltatix.entity.StenchAvoid.install(villager);
        } else if (event.getEntity() instanceof net.minecraft.world.entity.animal.IronGolem golem) {
            com.veltatix.entity.StenchAvoid.install(golem);
        }
    }

    /** Pending revivals are processed at the end of each server tick. */
    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) {
            // Revivals advance once per server tick, at END, after all levels have ticked.
            AweiEntity.tickRevivals(event.getServer());
        }
    }

}
