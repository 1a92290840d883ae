/*
 * Sets up mod-bus lifecycle data for the meme entities. Attribute maps are supplied when Forge
 * asks for them. Spawn placements and brewing recipes are queued from common setup onto the main
 * thread. Each spawn rule captures its MemeType, so the shared MemeSpawnRules.check can tell which
 * meme a placement request is for.
 */
package com.veltatix.event;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Mod-bus registrations:
 *
 * <ul>
 *   <li><b>Attributes</b> – an attribute map for every living meme entity.</li>
 *   <li><b>Spawn placements</b> – ground placement checked through
 *       {@link com.veltatix.spawn.MemeSpawnRules}.</li>
 *   <li><b>Brewing</b> – the xieyao potions, registered during common setup.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModBusEvents {

    private ModBusEvents() {}

    @SubscribeEvent
    public static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // Each entity type's createAttributes builder is finished with m_22265_() and stored
        // against that type. A living entity type missing from this list has no attribute map.
        event.put(ModEntities.SUN_XIAO_CHUAN.get(), com.veltatix.entity.SunXiaoChuanEntity.createAttributes().m_22265_());
        event.put(ModEntities.LAODA.get(), com.veltatix.entity.LaodaEntity.createAttributes().m_22265_());
        event.put(ModEntities.NIULAI.get(), com.veltatix.entity.NiulaiEntity.createAttributes().m_22265_());
        event.put(ModEntities.JIANMAO.get(), com.veltatix.entity.JianmaoEntity.createAttributes().m_22265_());
        event.put(ModEntities.MAODIE.get(), com.veltatix.entity.MaodieEntity.createAttributes().m_22265_());
        event.put(ModEntities.DINGZHEN.get(), com.veltatix.entity.DingzhenEntity.createAttributes().m_22265_());
        event.put(ModEntities.DIANGUN.get(), com.veltatix.entity.DiangunEntity.createAttributes().m_22265_());
        event.put(ModEntities.BVVD.get(), com.veltatix.entity.BvvdEntity.createAttributes().m_22265_());
        event.put(ModEntities.JIEGE.get(), com.veltatix.entity.JiegeEntity.createAttributes().m_22265_());
        event.put(ModEntities.AWEI.get(), com.veltatix.entity.AweiEntity.createAttributes().m_22265_());
        event.put(ModEntities.HUAQIANG.get(), com.veltatix.entity.HuaqiangEntity.createAttributes().m_22265_());
        event.put(ModEntities.HAOGE.get(), com.veltatix.entity.HaogeEntity.createAttributes().m_22265_());
        event.put(ModEntities.MAOZI.get(), com.veltatix.entity.MaoziEntity.createAttributes().m_22265_());
        event.put(ModEntities.AOLIJIA.get(), com.veltatix.entity.AolijiaEntity.createAttributes().m_22265_());
        event.put(ModEntities.SHIMO.get(), com.veltatix.entity.ShitDemonEntity.createAttributes().m_22265_());
        // SHIMO and POOP get attributes here but are absent from the spawn-placement list below,
        // so only the fourteen types registered there get these ground rules.
        event.put(ModEntities.POOP.get(), com.veltatix.entity.PoopEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the block to the main thread after the parallel setup phase, because
        // the spawn-placement and brewing registries are not thread-safe.
        event.enqueueWork(() -> {
            // Each call pairs a MemeType with its entity type. A mismatched pair would run the
            // wrong meme's rules for that entity.
            registerSpawn(MemeType.SUN_XIAO_CHUAN, ModEntities.SUN_XIAO_CHUAN.get());
            registerSpawn(MemeType.JIANMAO, ModEntities.JIANMAO.get());
            registerSpawn(MemeType.MAODIE, ModEntities.MAODIE.get());
            registerSpawn(MemeType.JIEGE, ModEntities.JIEGE.get());
            registerSpawn(MemeType.AWEI, ModEntities.AWEI.get());
            registerSpawn(MemeType.HUAQIANG, ModEntities.HUAQIANG.get());
            registerSpawn(MemeType.HAOGE, ModEntities.HAOGE.get());
            registerSpawn(MemeType.DIANGUN, ModEntities.DIANGUN.get());
            registerSpawn(MemeType.AOLIJIA, ModEntities.AOLIJIA.get());
            registerSpawn(MemeType.LAODA, ModEntities.LAODA.get());
            registerSpawn(MemeType.NIULAI, ModEntities.NIULAI.get());
            registerSpawn(MemeType.DINGZHEN, ModEntities.DINGZHEN.get());
            registerSpawn(MemeType.MAOZI, ModEntities.MAOZI.get());
            registerSpawn(MemeType.BVVD, ModEntities.BVVD.get());
            // Brewing is registered inside the same queued task, after all spawn placements.
            registerBrewing();
        });
    }

    /** Each xieyao item brews into its potion form. */
    private static void registerBrewing() {
        // Each of the three xieyao items maps to its own potion item, one recipe per pair.
        brew(ModItems.XIEYAO.get(), ModItems.XIEYAO_POTION.get());
        brew(ModItems.SUPER_XIEYAO.get(), ModItems.SUPER_XIEYAO_POTION.get());
        brew(ModItems.SUPER_JET_XIEYAO.get(), ModItems.SUPER_JET_XIEYAO_POTION.get());
    }

    private static void brew(net.minecraft.world.item.Item input, net.minecraft.world.item.Item output) {
        // The xieyao item is the bottle-slot input, Items.f_42403_ is the ingredient, and a fresh
        // stack of the potion item is the output.
        net.minecraftforge.common.brewing.BrewingRecipeRegistry.addRecipe(
                net.minecraft.world.item.crafting.Ingredient.m_43929_(input),
                net.minecraft.world.item.crafting.Ingredient.m_43929_(net.minecraft.world.item.Items.f_42403_),
                new net.minecraft.world.item.ItemStack(output));
    }

    /**
     * The bound limits registration to meme mob types, and the lambda closes over meme, so every
     * placement check forwards the meme along with vanilla's arguments.
     */
    private static <T extends AbstractMemeMob> void registerSpawn(MemeType meme, EntityType<T> type) {
        net.minecraft.world.entity.SpawnPlacements.m_21754_(type,
                net.minecraft.world.entity.SpawnPlacements.Type.ON_GROUND,
                com.veltatix.spawn.MemeSpawnRules.heightmap(),
                (entityType, level, spawnType, pos, random) ->
                        com.veltatix.spawn.MemeSpawnRules.check(meme, entityType, level, spawnType, pos, random));
    }
}
