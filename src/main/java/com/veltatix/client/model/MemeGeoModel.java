package com.veltatix.client.model;

import com.veltatix.entity.base.AbstractMemeMob;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for one {@code AbstractMemeMob} type, addressed by the mob's {@code memeId()} so a single
 * class serves every GeckoLib meme. Each mob renders with its own files:
 * <ul>
 *   <li>geometry → {@code geo/<memeId>.geo.json}</li>
 *   <li>skin     → {@code textures/entity/<memeId>.png}</li>
 *   <li>clips    → {@code animations/<memeId>.animation.json} (falls back to an empty clip file if missing)</li>
 * </ul>
 */
public class MemeGeoModel<T extends AbstractMemeMob> extends GeoModel<T> {

    /** Clip used when a mob has no animation file of its own. */
    private static final ResourceLocation FALLBACK_ANIMATION =
            ResourceLocation.fromNamespaceAndPath("veltatix", "animations/empty.animation.json");

    /**
     * memeId() must be a valid resource path, or building the location throws.
     */
    private static ResourceLocation asset(String path) {
        return ResourceLocation.fromNamespaceAndPath("veltatix", path);
    }

    /** Bone names this model tries for the head so the look-tracking works across differently-keyed rigs. */
    private static final String[] HEAD_BONES = {"head", "Head", "neck", "Neck"};

    /** Mob that always gets the procedural limb swing, even when it has an animation file. */
    private static final String SHIMO_ID = "shimo";

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // Partial tick interpolates between the last two ticks, so pose changes stay smooth
        // between ticks.
        float pt = animationState.getPartialTick();
        // The head follows the live look direction.
        applyHeadLook(animatable, pt);
        // Procedural walk swing for models without their own animation file.
        applyLimbSwing(animatable, pt);
    }

    /**
     * Swing the legs and arms procedurally — the classic four-limb gait ({@code cos(limbSwing)}) scaled by
     * movement speed — for models without an animation file of their own, and always for Shimo.
     */
    private void applyLimbSwing(T animatable, float pt) {
        // True only for Shimo; it forces the procedural swing and allows the right_leg/left_leg
        // lookup.
        boolean armsMissing = SHIMO_ID.equals(animatable.memeId());
        // Mobs with their own animation file animate their limbs themselves.
        if (!armsMissing && hasKeyframeAnimation(animatable)) return;
        CoreGeoBone rightLeg = bone("rightLeg");
        CoreGeoBone leftLeg = bone("leftLeg");
        CoreGeoBone rightArm = bone("rightArm");
        CoreGeoBone leftArm = bone("leftArm");
        // Shimo's rig may name its legs right_leg/left_leg; look those up when neither camelCase leg exists.
        if (armsMissing && rightLeg == null && leftLeg == null) {
            rightLeg = bone("right_leg");
            leftLeg = bone("left_leg");
        }
        // A rig with none of the four limb bones has nothing to swing.
        if (rightLeg == null && leftLeg == null && rightArm == null && leftArm == null) return;
        float swingPhase = animatable.f_267362_.m_267590_(pt); // limb-swing phase (advances with movement)
        // 0 = standing, 1 = walking at full pace. Damps the swing to nothing when idle so it never pops.
        float speed = Math.min(animatable.f_267362_.m_267711_(pt), 1.0F);
        // 0.6662 sets the gait rate: one full cycle takes about 9.4 units of swing phase (2π /
        // 0.6662). At full speed the legs peak at ±1.4 rad.
        float swing = Mth.m_14089_(swingPhase * 0.6662F) * 1.4F * speed;
        // Arms swing less than the legs.
        float armSwing = Mth.m_14089_(swingPhase * 0.6662F) * 1.0F * speed;
        if (rightLeg != null) rightLeg.setRotX(-swing);
        if (leftLeg != null) leftLeg.setRotX(swing); // opposite the right leg
        // Each arm swings opposite its own leg; missing bones are skipped.
        if (rightArm != null) rightArm.setRotX(armSwing);
        // The right arm matches the left leg's sign and the left arm matches the right leg's.
        if (leftArm != null) leftArm.setRotX(-armSwing);
    }

    /** A bone by name, or null if this rig doesn't have it — lets one method drive differently-named rigs. */
    private @Nullable CoreGeoBone bone(String name) {
        return getBone(name).orElse(null);
    }

    /**
     * Turn the head to track the look direction: head yaw relative to body yaw, and the view pitch, clamped to
     * the entity's head-rotation limits, applied to the head bone's x (pitch) and y (yaw) rotations.
     */
    private void applyHeadLook(T animatable, float pt) {
        CoreGeoBone head = headBone();
        if (head == null) return; // this rig has no head part — nothing to aim

        float bodyYaw = Mth.m_14189_(pt, animatable.f_20884_, animatable.f_20883_);
        float headYaw = Mth.m_14189_(pt, animatable.f_20886_, animatable.f_20885_);
        // Wrap into -180..180 so the seam doesn't turn the head the long way; head 350 and body 10
        // give -20, not 340.
        float yawDelta = Mth.m_14177_(headYaw - bodyYaw);
        float pitch = animatable.m_5686_(pt);

        int yawLimit = animatable.m_8085_();
        int pitchLimit = animatable.m_8132_();
        // Limits come from the entity itself, so each mob type can allow its own head range.
        yawDelta = Mth.m_14036_(yawDelta, -yawLimit, yawLimit);
        pitch = Mth.m_14036_(pitch, -pitchLimit, pitchLimit);

        // Degrees to radians, negated for the bone's rotation direction.
        head.setRotX(-pitch * 0.017453292F);
        // 0.017453292 is π/180; a 30° yaw delta becomes about -0.524 rad.
        head.setRotY(-yawDelta * 0.017453292F);
    }

    /** The head bone if this rig names it, probing the usual conventions; {@code null} if it has none. */
    private @Nullable CoreGeoBone headBone() {
        // The first name found wins, so "head" takes priority over "neck" when a rig has both.
        for (String name : HEAD_BONES) {
            Optional<? extends CoreGeoBone> bone = getBone(name);
            if (bone.isPresent()) return bone.get();
        }
        return null;
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return asset("geo/" + animatable.memeId() + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return asset("textures/entity/" + animatable.memeId() + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        ResourceLocation anim = asset("animations/" + animatable.memeId() + ".animation.json");
        // The existence check runs every time the resource is requested, so adding or removing a
        // mob's file changes which clip it gets.
        return exists(anim) ? anim : FALLBACK_ANIMATION;
    }

    /** Whether this mob has its own animation file. */
    private static boolean hasKeyframeAnimation(AbstractMemeMob animatable) {
        return exists(asset("animations/" + animatable.memeId() + ".animation.json"));
    }

    /** Whether a resource exists, so missing animation files fall back. Null-safe at boot. */
    private static boolean exists(ResourceLocation id) {
        Minecraft mc = Minecraft.m_91087_();
        // With no client or resource manager yet this reports false, so the empty clip and the
        // procedural swing apply.
        return mc != null && mc.m_91098_() != null && mc.m_91098_().m_213713_(id).isPresent();
    }
}
