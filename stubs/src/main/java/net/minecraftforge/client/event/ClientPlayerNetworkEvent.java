// Stand-in for Forge's ClientPlayerNetworkEvent: only what veltatix calls, not the real one.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted by Minecraft.clearLevel() when the client leaves its world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
