// Stand-in for Forge's EntityAttributeCreationEvent: only what veltatix calls, not the real one.
package net.minecraftforge.event.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

// Keeps each living type's attributes; LivingEntity builds its AttributeMap from them.
public class EntityAttributeCreationEvent extends Event {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Stores the duplicate before throwing, while the game keeps the old one.
        if (SUPPLIERS.put(type, supplier) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type.m_147048_());
    }

    public static void putDefault(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { // host: vanilla types
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier supplierFor(EntityType<?> type) { // host
        AttributeSupplier s = SUPPLIERS.get(type);
        return s != null ? s : LivingEntity.createLivingAttributes().m_22265_();
    }
}
