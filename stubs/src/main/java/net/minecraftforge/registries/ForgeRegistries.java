// Stand-in for Forge's ForgeRegistries: only what veltatix calls, not the real one.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Each registry names the class whose vanilla constants register themselves in it. Blocks, then items first. */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("block", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS = make("item", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", "net.minecraft.world.effect.MobEffects");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            make("block_entity_type", "net.minecraft.world.level.block.entity.BlockEntityType");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", "net.minecraft.world.inventory.MenuType");

    private static <V> IForgeRegistry<V> make(String name, String bootstrap) {
        ResourceKey<Registry<V>> key = ResourceKey.createRegistryKey(ResourceLocation.parse(name));
        return ForgeRegistry.of(key, bootstrap);
    }
}
