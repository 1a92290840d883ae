package com.veltatix.client.model;

import com.veltatix.entity.PoopEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the {@link com.veltatix.entity.PoopEntity}: fixed geometry, texture and an empty clip.
 */
public class PoopGeoModel extends GeoModel<PoopEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("veltatix", "geo/poop.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("veltatix", "textures/entity/poop.png");
    /** Clip-free placeholder; the poop has no animation of its own. */
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath("veltatix", "animations/empty.animation.json");

    /**
     * Every poop shares one geometry and texture; the entity argument is never read.
     */
    @Override
    public ResourceLocation getModelResource(PoopEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(PoopEntity animatable) {
        return TEXTURE;
    }

    /**
     * The same empty clip file that MemeGeoModel and ToiletGeoModel use, so it must keep resolving
     * for all three.
     */
    @Override
    public ResourceLocation getAnimationResource(PoopEntity animatable) {
        return ANIMATION;
    }
}
