// Stand-in for Forge's InputEvent: only what veltatix calls, not the real one.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A click of the attack (0), use (1) or pick-block (2) key; cancel it to stop the vanilla action. */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isUseItem() {
            return button == 1;
        }

        public void setSwingHand(boolean value) {
            swingHand = value;
        }

        /** Host: whether a cancelled click still swings the hand. */
        public boolean shouldSwingHand() {
            return swingHand;
        }
    }
}
