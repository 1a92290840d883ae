/*
 * On the client's logging-out event, clears the speech bubbles and the poop value and warning, so
 * nothing from the world just left is still shown in the next one.
 */
package com.veltatix.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side cleanup when leaving a world or server. */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientSpeechEvents {

    private ClientSpeechEvents() {}

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientSpeechBubbles.clear();
        ClientPoopState.reset();
    }
}
