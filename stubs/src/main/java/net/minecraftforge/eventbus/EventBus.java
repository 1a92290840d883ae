// Stand-in for Forge's EventBus: the stand-in's event bus, not the real one.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Host: listeners run in the order they were added, until one cancels the event. */
public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    private static final class Listener {
        final Class<?> type; // null: learnt from the events the lambda accepts or refuses
        final Consumer<Event> call;
        final Set<Class<?>> accepted = new HashSet<>(), refused = new HashSet<>();

        Listener(Class<?> type, Consumer<Event> call) {
            this.type = type;
            this.call = call;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // Unlike Forge, which resolves the lambda's event type when the listener is added, this
        // stub leaves the type null and learns it by trying each posted event class.
        add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> c = statics ? (Class<?>) target : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            m.setAccessible(true);
            Object self = statics ? null : target;
            add(new Listener(m.getParameterTypes()[0], e -> invoke(m, self, e)));
        }
    }

    private static void invoke(Method m, Object self, Event e) {
        try {
            m.invoke(self, e);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new RuntimeException(t);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private synchronized void add(Listener l) {
        listeners.add(l);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> now;
        synchronized (this) {
            now = new ArrayList<>(listeners);
        }
        Class<?> ec = event.getClass();
        for (Listener l : now) {
            if (event.isCanceled()) break; // as Forge: later listeners do not see a cancelled event
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
            } else if (l.accepted.contains(ec)) {
                l.call.accept(event);
            } else if (!l.refused.contains(ec)) {
                try {
                    l.call.accept(event);
                    l.accepted.add(ec);
                } catch (ClassCastException e) {
                    // The lambda's own cast of its argument failed (thrown right here, not deeper in the
                    // listener): the event is not of the listener's type.
                    if (!thrownHere(e)) throw e;
                    l.refused.add(ec);
                }
            }
        }
        return event.isCanceled();
    }

    private static boolean thrownHere(ClassCastException e) {
        for (StackTraceElement f : e.getStackTrace())
            if (!f.getClassName().contains("$$Lambda")) return f.getClassName().equals(EventBus.class.getName());
        return false;
    }
}
