/*
 * Points GeckoLib at fixed assets for the lanqiu item: its own geometry and animation files under
 * the veltatix namespace, but the texture at textures/entity/laoda.png. Each getter ignores the
 * item instance and returns the same location every time, so every lanqiu renders identically.
 */
package com.veltatix.client.model;

import com.veltatix.item.LanqiuItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** Wires the lanqiu item's GeckoLib model: its own mesh and animation, drawn with laoda's texture. */
public class LanqiuModel extends GeoModel<LanqiuItem> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("veltatix", "geo/lanqiu.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("veltatix", "textures/entity/laoda.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("veltatix", "animations/lanqiu.animation.json");

    @Override
    public ResourceLocation getModelResource(LanqiuItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(LanqiuItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(LanqiuItem animatable) {
        return ANIMATION;
    }
}
