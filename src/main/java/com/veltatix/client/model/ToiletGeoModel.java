package com.veltatix.client.model;

import com.veltatix.block.entity.ToiletBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * The toilet block's GeckoLib model: the {@code geo/toilet.geo.json} geometry, the chosen (normal or golden)
 * texture, and the button press. The button ({@code AnNiu}) is posed in code from the toilet's state
 * ({@link ToiletBlockEntity#flushAge}) rather than by a clip.
 */
public class ToiletGeoModel extends GeoModel<ToiletBlockEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("veltatix", "geo/toilet.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("veltatix", "textures/entity/toilet.png");
    private static final ResourceLocation TEXTURE_GOLDEN =
            ResourceLocation.fromNamespaceAndPath("veltatix", "textures/entity/toilet_golden.png");
    /** Clip-free placeholder; the toilet has no animation of its own. */
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath("veltatix", "animations/empty.animation.json");

    /**
     * Must match the bone name in toilet.geo.json; if it doesn't, the press is skipped without
     * error.
     */
    private static final String BUTTON_BONE = "AnNiu";

    /** How deep the button dips, in the bone's local y units. */
    private static final float PRESS_DEPTH = 0.6F;
    /** Ticks the button takes to rise back from fully pressed. */
    private static final float PRESS_TICKS = 8F;

    @Override
    public ResourceLocation getModelResource(ToiletBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ToiletBlockEntity animatable) {
        // Chosen on every request, so the texture follows isGolden() as soon as it changes.
        return animatable.isGolden() ? TEXTURE_GOLDEN : TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ToiletBlockEntity animatable) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(ToiletBlockEntity animatable, long instanceId,
                                    AnimationState<ToiletBlockEntity> animationState) {
        // The base custom animations run first; the button position is set after them.
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Example: age 2 gives -0.6 * (1 - 2/8) = -0.45; age 8 or more gives 0.
        float age = animatable.flushAge(animationState.getPartialTick());
        // A negative age means no press in progress. Otherwise the button starts fully down and rises back
        // linearly over PRESS_TICKS.
        float dip = (age >= 0 && age < PRESS_TICKS)
                ? -PRESS_DEPTH * (1.0F - age / PRESS_TICKS) : 0.0F;
        // Setting 0 when idle keeps the button from staying down after a press; a rig without the
        // bone is skipped.
        getBone(BUTTON_BONE).ifPresent(bone -> bone.setPosY(dip));
    }
}
