// Stand-in for Minecraft's ThrowableProjectile: only what veltatix calls, not the real one.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Flies by its motion with drag and gravity; the first block or entity along the way is hit (onHit).
public abstract class ThrowableProjectile extends Projectile {
    /**
     * Not saved, unlike vanilla, so after loading it is worked out afresh on the next tick.
     */
    private boolean leftOwner;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        Entity owner = m_19749_();
        if (!leftOwner) leftOwner = owner == null || !owner.m_20191_().m_82400_(1.0).intersects(m_20191_());
        // Unlike Forge's version, no ProjectileImpactEvent is posted, so nothing can cancel the
        // hit before onHit.
        HitResult hit = findHit(m_20182_(), m_20182_().m_82549_(m_20184_()));
        if (hit != null) m_6532_(hit);
        if (isRemoved()) return;
        Vec3 m = m_20184_();
        Vec3 to = m_20182_().m_82549_(m);
        m = m.m_82490_(m_20069_() ? 0.8 : 0.99);
        // Gravity is fixed at 0.03 here; vanilla reads it from an overridable getGravity, which
        // some thrown items raise.
        if (!isNoGravity()) m = m.m_82520_(0, -0.03, 0);
        m_20256_(m);
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
    }

    private boolean solid(BlockPos pos) {
        return m_9236_().m_8055_(pos).m_280296_();
    }

    private HitResult findHit(Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-10) return null;
        HitResult hit = null;
        // Blocks are found by sampling points 0.05 apart rather than by vanilla's block-shape
        // raycast, and the hit face comes from the previous cell.
        int steps = (int) Math.ceil(d.m_82553_() / 0.05);
        BlockPos prev = BlockPos.m_274446_(from);
        for (int i = 1; i <= steps && hit == null; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274446_(p);
            if (!pos.equals(prev) && solid(pos)) {
                int dx = prev.m_123341_() - pos.m_123341_(), dy = prev.m_123342_() - pos.m_123342_();
                Direction face = dy > 0 ? Direction.UP : dy < 0 ? Direction.DOWN : dx > 0 ? Direction.EAST
                        : dx < 0 ? Direction.WEST : prev.m_123343_() > pos.m_123343_() ? Direction.SOUTH : Direction.NORTH;
                hit = new BlockHitResult(p, face, pos);
                to = p;
            }
            prev = pos;
        }
        double best = 2.0;
        Entity owner = m_19749_();
        AABB sweep = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(1.0);
        for (Entity e : m_9236_().m_6443_(Entity.class, sweep,
                e -> e != this && e.m_6084_() && e.m_6087_() && !e.m_5833_() && (leftOwner || e != owner))) {
            double t = clip(e.m_20191_().m_82400_(0.3), from, to);
            if (t >= 0 && t < best) {
                best = t;
                hit = new EntityHitResult(e, from.m_82549_(to.m_82546_(from).m_82490_(t)));
            }
        }
        return hit;
    }

    // where the segment from-to enters the box, as a fraction of it, or -1
    private static double clip(AABB b, Vec3 from, Vec3 to) {
        double[] s = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - s[0], to.f_82480_ - s[1], to.f_82481_ - s[2]};
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (s[i] < lo[i] || s[i] > hi[i]) return -1;
                continue;
            }
            double a = (lo[i] - s[i]) / d[i], c = (hi[i] - s[i]) / d[i];
            t0 = Math.max(t0, Math.min(a, c));
            t1 = Math.min(t1, Math.max(a, c));
            if (t0 > t1) return -1;
        }
        return t0;
    }
}
