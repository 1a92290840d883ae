/*
 * Draws PoopEntity through GeckoLib's default entity pipeline with PoopGeoModel, adding no
 * scaling, texture override or speech bubble of its own.
 */
package com.veltatix.client.render;

import com.veltatix.client.model.PoopGeoModel;
import com.veltatix.entity.PoopEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer for the poop entity. */
public class PoopRenderer extends GeoEntityRenderer<PoopEntity> {

    public PoopRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PoopGeoModel());
    }
}
