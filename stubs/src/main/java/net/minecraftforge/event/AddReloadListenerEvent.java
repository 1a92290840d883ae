// Stand-in for Forge's AddReloadListenerEvent: only what veltatix calls, not the real one.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public class AddReloadListenerEvent extends net.minecraftforge.eventbus.api.Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Host: the listeners added, in order. */
    public List<PreparableReloadListener> getListeners() {
        return listeners;
    }
}
