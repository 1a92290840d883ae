/*
 * Handles client-only mod-bus registration in three steps. First it registers three model layers
 * under the veltatix namespace. Then it binds a renderer to each meme entity type according to its
 * body type, along with fixed renderers for projectiles, poop, the seat and the toilet block
 * entity. During client setup it links the Awei menu type to AweiScreen.
 */
package com.veltatix.client;

import com.veltatix.client.model.MemeHumanoidModel;
import com.veltatix.client.render.AweiRenderer;
import com.veltatix.client.render.MemeCatRenderer;
import com.veltatix.client.render.MemeGeoRenderer;
import com.veltatix.client.render.MemeHumanoidRenderer;
import com.veltatix.client.render.MemeQuadrupedRenderer;
import com.veltatix.client.render.PoopRenderer;
import com.veltatix.client.render.ToiletRenderer;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.registry.ModBlocks;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.CowModel;
import net.minecraft.client.model.OcelotModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only setup: entity renderers, block-entity renderers, model layers and screens.
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class VeltaTixClient {

    /**
     * Each location has namespace veltatix, the given name as path, and layer name main; for
     * example, veltatix:humanoid with layer main.
     */
    public static final ModelLayerLocation HUMANOID_LAYER = layer("humanoid");
    public static final ModelLayerLocation QUADRUPED_LAYER = layer("quadruped");
    public static final ModelLayerLocation CAT_LAYER = layer("cat");

    private VeltaTixClient() {}

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("veltatix", name), "main");
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each location gets a supplier of its geometry. The quadruped layer reuses CowModel's
        // m_170516_ unchanged, while the cat layer comes from createCatBodyLayer.
        event.registerLayerDefinition(HUMANOID_LAYER, MemeHumanoidModel::createBodyLayer);
        event.registerLayerDefinition(QUADRUPED_LAYER, CowModel::m_170516_);
        event.registerLayerDefinition(CAT_LAYER, VeltaTixClient::createCatBodyLayer);
    }

    /** Ocelot body geometry on a 64x32 texture. */
    public static LayerDefinition createCatBodyLayer() {
        return LayerDefinition.m_171565_(OcelotModel.m_170768_(CubeDeformation.f_171458_), 64, 32);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every MemeType gets exactly one registration here, chosen by its bodyType.
        for (MemeType meme : MemeType.values()) {
            EntityType<AbstractMemeMob> type = ModEntities.get(meme);
            // A meme whose id() is "x" gets veltatix:textures/entity/x.png. Only the humanoid,
            // quadruped and cat renderers receive this texture.
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(
                    "veltatix", "textures/entity/" + meme.id() + ".png");
            switch (meme.bodyType()) {
                case HUMANOID -> event.registerEntityRenderer(type,
                        context -> new MemeHumanoidRenderer(context, texture));
                case QUADRUPED -> event.registerEntityRenderer(type,
                        context -> new MemeQuadrupedRenderer(context, texture));
                case CAT -> event.registerEntityRenderer(type,
                        context -> new MemeCatRenderer(context, texture));
                // Geo memes ignore the texture built above.
                case CUSTOM_GEO -> {
                    // AWEI is registered against ModEntities.AWEI.get() rather than the type from
                    // ModEntities.get, and it uses AweiRenderer's constructor directly.
                    if (meme == MemeType.AWEI) {
                        event.registerEntityRenderer(ModEntities.AWEI.get(), AweiRenderer::new);
                    } else {
                        // Other geo memes use the generic renderer at their per-meme scale.
                        event.registerEntityRenderer(type,
                                context -> new MemeGeoRenderer<>(context, MemeGeoRenderer.scaleFor(meme.id())));
                    }
                }
            }
        }

        // All three thrown entities share ThrownItemRenderer with arguments 1.0f and true, and
        // each has its own factory lambda.
        event.registerEntityRenderer(ModEntities.MEME_PROJECTILE.get(),
                context -> new ThrownItemRenderer(context, 1.0f, true));
        event.registerEntityRenderer(ModEntities.FIRECRACKER.get(),
                context -> new ThrownItemRenderer(context, 1.0f, true));
        event.registerEntityRenderer(ModEntities.LAXATIVE_POTION.get(),
                context -> new ThrownItemRenderer(context, 1.0f, true));
        event.registerEntityRenderer(ModEntities.POOP.get(), PoopRenderer::new);
        // Seat exists only to host a rider; render nothing.
        event.registerEntityRenderer(ModEntities.SEAT.get(), NoopRenderer::new);

        event.registerBlockEntityRenderer(ModBlocks.TOILET_BE.get(), ToiletRenderer::new);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the screen binding to the main thread instead of running it inside
        // the setup event. The factory passes the menu, inventory and title straight to
        // AweiScreen's constructor.
        event.enqueueWork(() -> MenuScreens.m_96206_(
                ModMenus.AWEI.get(),
                (menu, playerInventory, screenTitle) -> new AweiScreen(menu, playerInventory, screenTitle)));
    }
}
