// Stand-in for Minecraft's Entity: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public int f_19797_; // tickCount
    public float f_19789_; // fallDistance
    public boolean f_19794_; // noPhysics
    public int f_19802_; // invulnerableTime
    protected final SynchedEntityData f_19804_; // entityData
    public boolean f_19811_; // noCulling
    public boolean f_19812_; // hasImpulse
    public float f_19859_, f_19860_; // yRotO, xRotO
    public boolean f_19864_; // hurtMarked

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    /**
     * Seeded from the id, so the same spawn order gives the same draws on every run; Minecraft's
     * Entity uses an unseeded random.
     */
    private final RandomSource random = RandomSource.create(id * 341873128712L);
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot;
    private EntityDimensions dimensions;
    private boolean onGround, inWater, removed, noGravity, silent;
    private int airSupply = 300;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.dimensions;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6210_();
    }

    public Level m_9236_() { return level; } // level()
    public int m_19879_() { return id; } // getId
    public UUID m_20148_() { return uuid; } // getUUID
    public EntityType<?> m_6095_() { return type; } // getType
    public RandomSource m_217043_() { return random; } // getRandom
    public DamageSources m_269291_() { return level.m_269111_(); } // damageSources

    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    public int m_146904_() { return Mth.m_14107_(y); } // getBlockY
    public double m_20188_() { return y + dimensions.f_20378_ * 0.85; } // getEyeY
    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); } // blockPosition
    public float m_20206_() { return dimensions.f_20378_; } // getBbHeight

    public AABB m_20191_() { // getBoundingBox, from position and dimensions
        double r = dimensions.f_20377_ / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + dimensions.f_20378_, z + r);
    }

    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    public void m_6021_(double x, double y, double z) { // teleportTo
        m_7678_(x, y, z, yRot, xRot);
    }

    public Vec3 m_20184_() { return motion; } // getDeltaMovement
    public void m_20256_(Vec3 v) { motion = v; } // setDeltaMovement
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); } // setDeltaMovement

    public void m_5997_(double x, double y, double z) { // push
        m_20256_(motion.m_82520_(x, y, z));
        f_19812_ = true;
    }

    public void m_7334_(Entity other) { // push(entity): shove apart
        if (sameVehicle(other)) return;
        double dx = other.x - x, dz = other.z - z, d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        double k = Math.min(1.0, 1.0 / d) * 0.05 / d;
        // Shoves even an entity that carries passengers or has f_19794_ set; Minecraft's
        // Entity.push skips vehicles and entities without physics.
        if (m_6094_()) m_5997_(-dx * k, 0, -dz * k);
        if (other.m_6094_()) other.m_5997_(dx * k, 0, dz * k);
    }

    private boolean sameVehicle(Entity other) {
        return other == vehicle || other.vehicle == this || (vehicle != null && vehicle == other.vehicle);
    }

    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float v) { yRot = v; } // setYRot
    public void m_146926_(float v) { xRot = v; } // setXRot
    public void m_5616_(float v) { } // setYHeadRot: a living turns its head
    public void m_5618_(float v) { } // setYBodyRot: a living turns its body
    public float m_5686_(float pt) { return Mth.m_14189_(pt, f_19860_, xRot); } // getViewXRot

    public Vec3 m_20154_() { // getLookAngle
        float p = xRot * ((float) Math.PI / 180f), yw = -yRot * ((float) Math.PI / 180f);
        double c = Math.cos(p);
        return new Vec3(Math.sin(yw) * c, -Math.sin(p), Math.cos(yw) * c);
    }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); } // distanceTo
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); } // distanceToSqr
    public double m_20238_(Vec3 v) { return m_20182_().m_82557_(v); } // distanceToSqr

    // Size: the type's dimensions, offered to EntityEvent.Size subscribers.
    public void m_6210_() { // refreshDimensions
        EntityDimensions old = dimensions;
        EntityEvent.Size event = new EntityEvent.Size(this, old, type.dimensions);
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
    }

    public boolean m_20096_() { return onGround; } // onGround
    public boolean m_20069_() { return inWater; } // isInWater
    public int m_20146_() { return airSupply; } // getAirSupply
    public int m_6062_() { return 300; } // getMaxAirSupply
    public boolean m_20067_() { return silent; } // isSilent
    public void m_20242_(boolean v) { noGravity = v; } // setNoGravity
    public boolean isNoGravity() { return noGravity; } // host
    public boolean m_20145_() { return false; } // isInvisible: nothing makes an entity invisible here
    public boolean m_6144_() { return false; } // isShiftKeyDown: players sneak
    public boolean m_6047_() { return m_6144_(); } // isCrouching
    public boolean m_5833_() { return false; } // isSpectator: players only
    public boolean m_6094_() { return false; } // isPushable
    public boolean m_6087_() { return false; } // isPickable
    public boolean m_5829_() { return false; } // canBeCollidedWith
    public boolean m_6097_() { return true; } // isAttackable
    public boolean m_271807_() { return m_6087_(); } // canBeHitByProjectile
    public boolean m_6783_(double distSqr) { // shouldRenderAtSqrDistance
        // Scales the larger of width and height; Minecraft scales the bounding box's mean edge
        // length and multiplies in the view-scale setting.
        double d = Math.max(dimensions.f_20377_, dimensions.f_20378_) * 64.0;
        return distSqr < d * d;
    }
    public boolean m_5825_() { return false; } // fireImmune: no type here is
    public void m_6858_(boolean sprinting) { } // setSprinting: a living changes speed
    public boolean m_20310_(int level) { return getPermissionLevel() >= level; } // hasPermissions
    protected int getPermissionLevel() { return 0; } // host: players override

    public Component m_7755_() { // getName: the type's translated name
        // Custom names are not consulted here; Minecraft's getName returns the custom name when
        // one is set.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return Component.m_237115_(id == null ? "entity." + type.name
                : "entity." + id.m_135827_() + "." + id.m_135815_());
    }

    public Component m_5446_() { return m_7755_(); } // getDisplayName
    public void m_213846_(Component message) { } // sendSystemMessage: only players keep messages

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- life ----
    public void m_146870_() { removed = true; m_20153_(); m_8127_(); } // discard
    public boolean isRemoved() { return removed; } // host
    public boolean m_6084_() { return !removed; } // isAlive

    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt: only livings take damage

    public boolean m_142535_(float fall, float mult, DamageSource source) { return false; } // causeFallDamage

    public ItemEntity m_19983_(ItemStack stack) { // spawnAtLocation
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    public InteractionResult interact(Player player, InteractionHand hand) { // host
        return InteractionResult.PASS;
    }

    public Packet<ClientGamePacketListener> m_5654_() { // getAddEntityPacket
        return new ClientboundAddEntityPacket(this);
    }

    // ---- riding ----
    public boolean m_20159_() { return vehicle != null; } // isPassenger
    public boolean m_20160_() { return !passengers.isEmpty(); } // isVehicle
    public Entity m_20202_() { return vehicle; } // getVehicle
    public List<Entity> m_20197_() { return List.copyOf(passengers); } // getPassengers
    public boolean m_20329_(Entity v) { return m_7998_(v, false); } // startRiding

    public boolean m_7998_(Entity v, boolean force) { // startRiding
        if (v == vehicle || v == this || removed || v.removed) return false;
        // The cycle check looks only one vehicle up and force skips it; Minecraft walks the whole
        // vehicle chain before boarding, even when forced, and its canRide tests sneaking and a
        // boarding cooldown instead.
        if (!force && (!m_7341_(v) || !v.canAddPassenger(this))) return false;
        m_8127_();
        vehicle = v;
        v.passengers.add(this);
        positionOnVehicle();
        return true;
    }

    protected boolean m_7341_(Entity v) { return v.vehicle != this; } // canRide
    boolean canAddPassenger(Entity p) { return passengers.isEmpty(); }

    public void m_8127_() { // stopRiding
        if (vehicle == null) return;
        Entity v = vehicle;
        vehicle = null;
        v.m_20351_(this);
    }

    protected void m_20351_(Entity p) { // removePassenger
        passengers.remove(p);
        if (p.vehicle == this) p.vehicle = null;
    }

    public void m_20153_() { // ejectPassengers
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }

    private void positionOnVehicle() {
        m_6034_(vehicle.x, vehicle.y + vehicle.dimensions.f_20378_ * 0.75, vehicle.z);
    }

    // ---- tick and movement ----
    public void m_8119_() { // tick
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        if (vehicle != null) {
            if (vehicle.removed) m_8127_();
            else positionOnVehicle();
        }
        inWater = level.m_6425_(BlockPos.m_274561_(x, y + 0.1, z)).m_205070_(FluidTags.f_13131_);
        if (inWater) f_19789_ = 0;
        // Runs for every entity here, items included, with no water-breathing case; in Minecraft
        // only LivingEntity's base tick drains and refills air.
        airSupply = inWater && level.m_6425_(BlockPos.m_274561_(x, m_20188_(), z)).m_205070_(FluidTags.f_13131_)
                ? airSupply - 1 : Math.min(m_6062_(), airSupply + 4);
        if (f_19802_ > 0) f_19802_--;
    }

    private boolean solid(double bx, double by, double bz) {
        return level.m_8055_(BlockPos.m_274561_(bx, by, bz)).m_280296_();
    }

    // Moves by d: blocks stop horizontal steps at feet level, the ground stops falling, a ceiling stops rising.
    public void move(Vec3 d) { // host
        if (f_19794_) {
            m_6034_(x + d.f_82479_, y + d.f_82480_, z + d.f_82481_);
            return;
        }
        double nx = solid(x + d.f_82479_, y + 0.01, z) ? x : x + d.f_82479_;
        double nz = solid(nx, y + 0.01, z + d.f_82481_) ? z : z + d.f_82481_;
        double dy = d.f_82480_, ny = y + dy;
        boolean landed = false;
        if (dy <= 0) {
            for (int b = Mth.m_14107_(y - 1.0E-4); b >= Mth.m_14107_(ny); b--) {
                if (solid(nx, b, nz)) {
                    ny = b + 1;
                    landed = true;
                    break;
                }
            }
        } else if (solid(nx, ny + dimensions.f_20378_, nz)) {
            ny = y;
        }
        if (nx != x + d.f_82479_ || nz != z + d.f_82481_ || ny != y + dy)
            motion = new Vec3(nx == x + d.f_82479_ ? motion.f_82479_ : 0, ny == y + dy ? motion.f_82480_ : 0,
                    nz == z + d.f_82481_ ? motion.f_82481_ : 0);
        if (!landed && dy < 0) f_19789_ -= (float) dy;
        if (landed && f_19789_ > 0) {
            float fell = f_19789_;
            f_19789_ = 0;
            m_142535_(fell, 1.0F, m_269291_().fall());
        }
        onGround = landed;
        m_6034_(nx, ny, nz);
    }

    // ---- synched data and NBT ----
    protected abstract void m_8097_(); // defineSynchedData
    protected abstract void m_7378_(CompoundTag tag); // readAdditionalSaveData
    protected abstract void m_7380_(CompoundTag tag); // addAdditionalSaveData

    public CompoundTag saveWithoutId(CompoundTag tag) { // host
        // Position, motion and rotation go under separate float keys, so coordinates lose double
        // precision; Minecraft writes Pos and Motion as double lists and Rotation as a float list.
        tag.m_128350_("X", (float) x);
        tag.m_128350_("Y", (float) y);
        tag.m_128350_("Z", (float) z);
        tag.m_128350_("MotionX", (float) motion.f_82479_);
        tag.m_128350_("MotionY", (float) motion.f_82480_);
        tag.m_128350_("MotionZ", (float) motion.f_82481_);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Silent", silent);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) { // host
        m_7678_(tag.m_128457_("X"), tag.m_128457_("Y"), tag.m_128457_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        motion = new Vec3(tag.m_128457_("MotionX"), tag.m_128457_("MotionY"), tag.m_128457_("MotionZ"));
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        noGravity = tag.m_128471_("NoGravity");
        silent = tag.m_128471_("Silent");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
}
