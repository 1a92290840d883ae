// Stand-in for Minecraft's EntityType: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Cow> f_20557_ = // COW
            vanilla("cow", Builder.m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F), Cow.createAttributes());
    public static final EntityType<Wolf> f_20499_ = // WOLF
            vanilla("wolf", Builder.m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F), Wolf.createAttributes());
    public static final EntityType<Silverfish> f_20523_ = // SILVERFISH
            vanilla("silverfish", Builder.m_20704_(Silverfish::new, MobCategory.MONSTER).m_20699_(0.4F, 0.3F),
                    Silverfish.createAttributes());
    public static final EntityType<net.minecraft.world.entity.npc.Villager> VILLAGER = // host
            vanilla("villager", Builder.m_20704_(net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F),
                    net.minecraft.world.entity.npc.Villager.createAttributes());
    public static final EntityType<net.minecraft.world.entity.animal.IronGolem> IRON_GOLEM = // host
            vanilla("iron_golem", Builder.m_20704_(net.minecraft.world.entity.animal.IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F),
                    net.minecraft.world.entity.animal.IronGolem.createAttributes());
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE = // host
            vanilla("zombie", Builder.m_20704_(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F),
                    net.minecraft.world.entity.monster.Zombie.createAttributes());
    public static final EntityType<net.minecraft.world.entity.animal.horse.Horse> HORSE = // host
            vanilla("horse", Builder.m_20704_(net.minecraft.world.entity.animal.horse.Horse::new, MobCategory.CREATURE).m_20699_(1.3965F, 1.6F),
                    net.minecraft.world.entity.animal.horse.Horse.createAttributes());
    public static final EntityType<net.minecraft.world.entity.animal.Cat> CAT = // host
            vanilla("cat", Builder.m_20704_(net.minecraft.world.entity.animal.Cat::new, MobCategory.CREATURE).m_20699_(0.6F, 0.7F),
                    net.minecraft.world.entity.animal.Cat.createAttributes());
    public static final EntityType<ItemEntity> ITEM = // host
            ForgeRegistries.ENTITY_TYPES.register("item",
                    Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20712_("item"));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    final EntityDimensions dimensions;
    final String name;

    EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.name = name;
    }

    private static <T extends LivingEntity> EntityType<T> vanilla(String name, Builder<T> b, AttributeSupplier.Builder attrs) {
        EntityType<T> type = ForgeRegistries.ENTITY_TYPES.register(name, b.m_20712_(name));
        EntityAttributeCreationEvent.putDefault(type, attrs.m_22265_());
        return type;
    }

    public T m_20615_(Level level) { return factory.create(this, level); } // create
    public String m_147048_() { return name; } // toShortString
    public MobCategory getCategory() { return category; } // host

    // spawn: create at the block, turned randomly, finalize a mob, add to the level
    public T m_20592_(ServerLevel level, ItemStack stack, Player player, BlockPos pos, MobSpawnType spawnType,
                      boolean offsetY, boolean offsetYMore) {
        T e = m_20615_(level);
        if (e == null) return null;
        // The stack, the player and offsetYMore go unused and the lift is a whole block over any
        // solid block; Minecraft's spawn measures collision shapes for the offset and applies the
        // stack's custom name and entity tag.
        double y = pos.m_123342_() + (offsetY && level.m_8055_(pos).m_280296_() ? 1 : 0);
        e.m_7678_(pos.m_123341_() + 0.5, y, pos.m_123343_() + 0.5,
                Mth.m_14177_(level.f_46441_.m_188501_() * 360.0F), 0.0F);
        if (e instanceof Mob mob) {
            mob.m_5616_(mob.m_146908_());
            mob.m_5618_(mob.m_146908_());
            mob.m_6518_(level, level.m_6436_(pos), spawnType, null, null);
        }
        level.m_7967_(e);
        return e;
    }

    // host: reload a saved entity; the tag names its type under "id"
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) return Optional.empty();
        Entity e = type.m_20615_(level);
        e.load(tag);
        return Optional.of(e);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { // of
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) { // sized
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20702_(int chunks) { return this; } // clientTrackingRange: the client sees every entity here
        public Builder<T> m_20717_(int ticks) { return this; } // updateInterval: nothing is sent over a wire here

        public EntityType<T> m_20712_(String name) { // build
            return new EntityType<>(factory, category, dimensions, name);
        }
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
