// Stand-in for Minecraft's EntityDataAccessor: only what veltatix calls, not the real one.
package net.minecraft.network.syncher;

/**
 * Identity equality; Minecraft's compares ids.
 */
public class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
    }

    public int getId() { return id; } // host
}
