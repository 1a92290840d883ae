// Stand-in for Minecraft's EntityHitResult: only what veltatix calls, not the real one.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity m_82443_() { return entity; } // getEntity

    @Override
    public Type getType() { return Type.ENTITY; }
}
