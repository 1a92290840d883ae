// Stand-in for Forge's Event: only what veltatix calls, not the real one.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /**
     * Any event can be cancelled here; Forge throws for one not marked cancelable.
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }

    /** Host: whether a listener cancelled it. */
    public boolean isCanceled() {
        return canceled;
    }
}
