// Stand-in for Minecraft's AbstractHorse: only what veltatix calls, not the real one.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

// Ridable (riding is Entity's); tamed or not.
public abstract class AbstractHorse extends Animal {
    private boolean tamed;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public boolean m_30614_() { // isTamed
        return tamed;
    }

    // host
    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", tamed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        tamed = tag.m_128471_("Tame");
    }
}
