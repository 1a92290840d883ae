// Stand-in for Minecraft's GoalSelector: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    /**
     * Sorted by priority here; vanilla keeps goals in the order they were added.
     */
    public void m_25352_(int priority, Goal goal) { // addGoal: kept in priority order, stable
        int i = 0;
        while (i < entries.size() && entries.get(i).priority <= priority) i++;
        entries.add(i, new Entry(priority, goal));
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.m_8041_();
        locks.values().removeIf(held -> held == e);
    }

    // host: one AI step - stop goals that can't go on, start usable ones by priority
    // (taking flags from interruptable goals of a higher priority number), tick the running ones.
    public void tick() {
        Entry[] snapshot = entries.toArray(new Entry[0]);
        for (Entry e : snapshot) {
            if (e.running && !e.goal.m_8045_()) stop(e);
        }
        for (Entry e : snapshot) {
            if (e.running || !entries.contains(e) || !canTakeFlags(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag flag : e.goal.getFlags()) {
                Entry held = locks.get(flag);
                if (held != null && held.running) stop(held);
                locks.put(flag, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : entries.toArray(new Entry[0])) {
            if (e.running) e.goal.m_8037_();
        }
    }

    private boolean canTakeFlags(Entry e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            Entry held = locks.get(flag);
            if (held != null && held.running && held != e
                    && !(held.priority > e.priority && held.goal.isInterruptable())) return false;
        }
        return true;
    }
}
