package com.veltatix.client;

import com.veltatix.entity.SeatEntity;
import com.veltatix.network.MemeNetwork;
import com.veltatix.network.ToiletActionPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side key interception for toilet seats. When the local player is riding a {@link SeatEntity},
 * hijack the <em>use</em> key ({@code InteractionKeyMappingTriggered} with
 * {@code isUseItem == true}) and turn it into toilet actions instead of normal item use.
 *
 * <ul>
 *     <li>Use key: send toilet action {@code 0}.</li>
 *     <li>Sneak + use key: send the flush action {@code 1}.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientToiletInput {

    private ClientToiletInput() {}

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Only the use key is relevant; attack and pick-block are ignored.
        if (!event.isUseItem()) return;
        // The player is null outside a world, and the check below then leaves the event untouched.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // When not riding a SeatEntity nothing is cancelled, so the use key behaves normally.
        if (player == null || !(player.m_20202_() instanceof SeatEntity)) return;

        // Read once per key press. This flag alone picks FLUSH over PUSH, and the server receives
        // only that action id.
        boolean flush = player.m_6144_();
        // Cancel the vanilla behaviour so right click does not try to use
        // the seat entity / the held item.
        event.setCanceled(true);
        // Keep the swing animation as normal feedback.
        event.setSwingHand(true);
        // The server handles the action; 1 means flush, 0 the plain use action.
        MemeNetwork.CHANNEL.sendToServer(new ToiletActionPacket(flush ? ToiletActionPacket.FLUSH : ToiletActionPacket.PUSH));
    }
}
