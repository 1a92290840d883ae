// Stand-in for Minecraft's SynchedEntityData: only what veltatix calls, not the real one.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

// Client and server share the entity here, so the values are simply kept per accessor.
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /**
     * One global count; Minecraft's counts per entity class.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> s) { // defineId
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), s);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { // define
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + " in " + entity);
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { // get
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data id " + key.getId() + " in " + entity);
        return (T) values.get(key);
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { // set
        // Never calls onSyncedDataUpdated, unlike Minecraft.
        m_135370_(key);
        values.put(key, value);
    }
}
