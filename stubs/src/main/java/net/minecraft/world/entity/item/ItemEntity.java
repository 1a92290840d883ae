// Stand-in for Minecraft's ItemEntity: only what veltatix calls, not the real one.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// An item stack on the ground: falls, slides to rest, is picked up by a touching player once its
// pickup delay is over, vanishes after 6000 ticks.
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_20256_(new Vec3(m_217043_().m_188500_() * 0.2 - 0.1, 0.2, m_217043_().m_188500_() * 0.2 - 0.1));
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {} // defineSynchedData: the stack is kept in a field

    public ItemStack m_32055_() { // getItem
        return item;
    }

    public void m_32045_(ItemStack stack) { // setItem
        this.item = stack;
    }

    public void m_32060_() { // setDefaultPickUpDelay
        this.pickupDelay = 10;
    }

    // host: ticks before it can be picked up
    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    // host: who dropped it
    public void setThrower(UUID thrower) {
        this.thrower = thrower;
    }

    public Entity m_19749_() { // getOwner: the thrower
        return thrower != null && m_9236_() instanceof ServerLevel level ? level.m_8791_(thrower) : null;
    }

    @Override
    public void m_8119_() { // tick
        // Minecraft also merges nearby equal stacks; this stub never merges.
        super.m_8119_();
        if (item.m_41619_() || ++age >= 6000) {
            m_146870_();
            return;
        }
        if (pickupDelay > 0) pickupDelay--;
        Vec3 m = m_20184_();
        if (!isNoGravity()) m = m.m_82520_(0, -0.04, 0);
        move(m);
        // Minecraft reads friction from the block below, 0.6 for most, and bounces y at -0.5 on
        // ground; here y stops.
        double f = m_20096_() ? 0.6 * 0.98 : 0.98;
        m_20256_(new Vec3(m.f_82479_ * f, m_20096_() ? 0.0 : m.f_82480_ * 0.98, m.f_82481_ * f));
        if (pickupDelay > 0) return;
        for (Player player : m_9236_().m_45976_(Player.class, m_20191_().m_82400_(1.0))) {
            if (!player.m_6084_() || player.m_5833_()) continue;
            player.m_150109_().m_36054_(item);
            if (item.m_41619_()) {
                m_146870_();
                return;
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
    }
}
