// Stand-in for Minecraft's Horse: only what veltatix calls, not the real one.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

// A plain horse: an untamed AbstractHorse that can be ridden.
public class Horse extends AbstractHorse {
    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    // host: vanilla horse attributes
    public static AttributeSupplier.Builder createAttributes() {
        // Minecraft also adds jump strength.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 53.0).m_22268_(Attributes.f_22279_, 0.225);
    }
}
