package com.veltatix.event;

import com.veltatix.quote.QuoteManager;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-bus registrations:
 *
 * <ul>
 *   <li>{@link QuoteManager} – registered as a reload listener so the quote
 *       pools reload together with the data packs.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    private CommonEvents() {}

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(QuoteManager.get());
    }
}
