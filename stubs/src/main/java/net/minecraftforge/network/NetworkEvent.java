// Stand-in for Forge's NetworkEvent: only what veltatix calls, not the real one.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Context {
        private final ServerPlayer sender;
        private boolean handled;

        /** Host: sender is the player for a message to the server, null for one to the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public void enqueueWork(Runnable work) { // runs it at once, on the one thread
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
            this.handled = handled;
        }
    }
}
