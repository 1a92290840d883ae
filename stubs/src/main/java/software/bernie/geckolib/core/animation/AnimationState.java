// Stand-in for GeckoLib's AnimationState: only what veltatix calls, not the real one.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/** What a controller's handler sees for one frame. */
public class AnimationState<T extends GeoAnimatable> {
    private final float partialTick;
    private final boolean isMoving;
    AnimationController<T> controller; // set by the controller before it asks its handler

    public AnimationState(float partialTick, boolean isMoving) {
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
