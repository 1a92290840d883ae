// Stand-in for Minecraft's Projectile: only what veltatix calls, not the real one.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) { // setOwner
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public Entity m_19749_() { // getOwner
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) cachedOwner = level.m_8791_(ownerUUID);
        return cachedOwner;
    }

    // shoot: fly along (x, y, z) at velocity, spread by inaccuracy, facing the flight
    void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        // Unlike vanilla's bell-shaped random spread, each axis is offset uniformly within plus or
        // minus 0.0075 times inaccuracy.
        double spread = 0.0075 * inaccuracy;
        Vec3 m = dir.m_82520_(spread * (m_217043_().m_188500_() * 2 - 1), spread * (m_217043_().m_188500_() * 2 - 1),
                spread * (m_217043_().m_188500_() * 2 - 1)).m_82490_(velocity);
        m_20256_(m);
        m_146922_((float) (Math.atan2(m.f_82479_, m.f_82481_) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(m.f_82480_, Math.sqrt(m.m_165925_())) * 180.0 / Math.PI));
    }

    // shootFromRotation: along the shooter's view (degrees), plus the shooter's own motion
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double r = Math.PI / 180.0;
        shoot(-Math.sin(yRot * r) * Math.cos(xRot * r), -Math.sin((xRot + zRot) * r),
                Math.cos(yRot * r) * Math.cos(xRot * r), velocity, inaccuracy);
        Vec3 s = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(s.f_82479_, shooter.m_20096_() ? 0.0 : s.f_82480_, s.f_82481_));
    }

    /**
     * Unlike vanilla, a block hit raises no projectile-landing game event here.
     */
    protected void m_6532_(HitResult result) { // onHit: to onHitEntity / onHitBlock
        if (result.getType() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {} // onHitEntity

    protected void m_8060_(BlockHitResult result) {} // onHitBlock

    /**
     * Only the owner UUID is saved; vanilla also saves whether the projectile has left its owner.
     */
    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        cachedOwner = null;
    }
}
