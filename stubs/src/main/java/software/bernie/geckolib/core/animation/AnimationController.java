// Stand-in for GeckoLib's AnimationController: only what veltatix calls, not the real one.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/** Keeps the animation it was set to and the triggered ones; no keyframes are played. */
public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentAnimation;
    private RawAnimation pendingTrigger;
    /** Host: names of the animations triggered, in order. */
    public final List<String> triggered = new ArrayList<>();

    /** transitionTickTime (blending) has no effect here. */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        pendingTrigger = anim;
        triggered.add(animName);
        return true;
    }

    /** Host: one frame. A triggered animation takes the frame over; else the handler decides. */
    public PlayState process(AnimationState<T> state) {
        // GeckoLib keeps a triggered animation until it finishes; here it holds one frame, then
        // the handler decides again.
        if (pendingTrigger != null) {
            currentAnimation = pendingTrigger;
            pendingTrigger = null;
            return PlayState.CONTINUE;
        }
        state.controller = this;
        PlayState result = handler.handle(state);
        if (result == PlayState.STOP) currentAnimation = null;
        return result;
    }
}
