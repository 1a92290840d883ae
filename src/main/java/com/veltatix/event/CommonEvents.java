/*
 * Connects Forge game-bus events to the quote, poop and toilet-rush systems. Each handler is a
 * static pass-through into a manager, so all per-player and per-level state lives in those
 * managers, not in this class.
 */
package com.veltatix.event;

import com.veltatix.config.MemeConfig;
import com.veltatix.poop.PoopManager;
import com.veltatix.poop.ShitDemon;
import com.veltatix.poop.ToiletRush;
import com.veltatix.quote.QuoteManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-bus registrations:
 *
 * <ul>
 *   <li>{@link QuoteManager} – registered as a reload listener so the quote
 *       pools reload together with the data packs.</li>
 *   <li>the server-side ticks of the poop meter, laxatives, hunger and the
 *       toilet rush, and their login/logout/stop bookkeeping.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    private CommonEvents() {}

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(QuoteManager.get());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both phases. Only END advances the poop meter, so it runs once per
        // player per tick.
        if (event.phase == TickEvent.Phase.END) {
            PoopManager.tick(event.player);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Runs for every living entity on every tick, with no side check at this level.
        PoopManager.tickMob(event.getEntity());
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // The sweep runs at END on server levels when m_46467_() is a multiple of the configured
        // interval. Math.max clamps a zero or negative setting to 1, so the modulo never divides
        // by zero. An interval of 40 fires at 0, 40, 80 and so on.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level
                && level.m_46467_() % Math.max(1, MemeConfig.INSTANCE.toiletRushSweepTicks.get()) == 0) {
            ToiletRush.tick(level);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login calls syncNow directly rather than waiting for the next player tick.
        PoopManager.syncNow(event.getEntity());
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Per-player poop state is keyed by m_20148_(), so logout drops exactly that player's
        // entry.
        PoopManager.clear(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Both static registries are emptied so nothing carries over into the next server start.
        ToiletRush.clearAll();
        ShitDemon.clearAll();
    }
}
