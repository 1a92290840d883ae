// Stand-in for Minecraft's ThrowableItemProjectile: only what veltatix calls, not the real one.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A thrown item: carries one stack (its default item when none was set).
public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    /**
     * Vanilla syncs this stack to clients; a plain field is not sent.
     */
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    @Override
    protected void m_8097_() {} // defineSynchedData: the stack is kept in a field

    public void m_37446_(ItemStack stack) { // setItem
        this.item = stack.m_255036_(1);
    }

    protected abstract Item m_7881_(); // getDefaultItem

    @Override
    public ItemStack m_7846_() { // getItem
        return item.m_41619_() ? new ItemStack(m_7881_()) : item;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }
}
