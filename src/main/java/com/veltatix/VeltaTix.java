/*
 * Mod entry point for veltatix. The loader calls the constructor once with its loading context. It
 * attaches eight deferred registries to the mod event bus, registers the common config and
 * subscribes commonSetup. The registries are entities, items, blocks, block entities, creative
 * tabs, effects, sounds and menus. Later, in the common setup phase, queued work logs the meme
 * creature count and build tag, reports whether GeckoLib is loaded, and registers the network
 * channel through MemeNetwork.
 */
package com.veltatix;

import com.veltatix.config.MemeConfig;
import com.veltatix.meme.MemeType;
import com.veltatix.network.MemeNetwork;
import com.veltatix.registry.ModBlocks;
import com.veltatix.registry.ModCreativeTabs;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModMenus;
import com.veltatix.registry.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(VeltaTix.MOD_ID)
public class VeltaTix {

    public static final String MOD_ID = "veltatix";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** 构建标签，启动时写入日志。 */
    public static final String BUILD_TAG =
            "1.0.0-nobgm-staticpoop-hqhgmodels-firecracker-bubbles-showdown-aweijiege-aweibuff-voicelines"
                    + "-interactfix-standofffix-rotsignfix-hvsounds-jieshow-haogetrade-haogevoice-followbuyer-tradevoice2-niulaisfx-monosfx-laodamodel-laodavoice-laoda14x"
                    + "-laodaidlesong-laodaguard-fixzombie-fixloop-mama-cattextures-laodaspawn-catvoices-laxativeself-catvariants-sunxiaochuan-bubblefix-catvoices2-eatlaxative-ballthrow-poopturn-aweifarm-toilet-mobtoilet-fartsfx-melon6-laodapoop"
                    + "-aolijia-ballgeo-bounce-toiletunits-superlax-potions-aweiweak-poopfertilize-jet7random-ballfix-toiletknobs-aweirod-aweibag-geckoanchorfix-poopinbowl-ballpass-elbowseat-bath-toiletsteal-hunger-farmer-cake-grass-hunt10-foodfirst-hungryeffect-feedhungry-anyfood-stopand-eat-effecticons-groundfood-hungrybuff25-poopeventcount-laxfood-loop-twoPoopsHungry-villagereats-magicbeans-mobsize-icons-feetpivot-soup-spiral-shrinkhp-magicfoodonsight-shitdemon-borscht-beanicons-poopsync-poopdiet-shimothrow-egg-hitbox-aura-effectsync-recipes-chunkcrashfix";

    public VeltaTix(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();

        // Each deferred register must be attached to the mod bus here in the constructor, before
        // the registry events fire; any added registry needs the same call.
        ModEntities.ENTITIES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.BLOCK_ENTITIES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModMenus.MENUS.register(modBus);

        // Registers MemeConfig.SPEC as a common config; block code later reads its values through
        // MemeConfig.INSTANCE, for example toiletSitting.
        context.registerConfig(ModConfig.Type.COMMON, MemeConfig.SPEC);

        modBus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to a serial step after parallel setup, so network
        // registration happens there once rather than concurrently.
        event.enqueueWork(() -> {
            // The count is simply the number of MemeType enum constants.
            LOGGER.info("veltatix loaded with {} meme creatures", MemeType.values().length);
            LOGGER.info("veltatix build {} | 无 BGM / 无任何音乐播放 / 屎是静态实体", BUILD_TAG);
            // A missing GeckoLib is only logged as an error and loading continues; the toilet
            // block entity depends on GeckoLib types, so its absence surfaces later.
            ModList.get().getModContainerById("geckolib")
                    .ifPresentOrElse(
                            mod -> LOGGER.info("GeckoLib {} is active (available to veltatix)",
                                    mod.getModInfo().getVersion()),
                            () -> LOGGER.error("GeckoLib is NOT loaded - veltatix's Bedrock model support will fail"));

            MemeNetwork.register();
        });
    }
}
