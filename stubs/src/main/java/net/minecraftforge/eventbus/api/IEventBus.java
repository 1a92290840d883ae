// Stand-in for Forge's IEventBus: only what veltatix calls, not the real one.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The event type is the listener's parameter type (found on the first events posted). */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Host: a Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Host: runs every listener of the event's type in order; true when the event was cancelled. */
    boolean post(Event event);
}
