// Stand-in for GeckoLib's RawAnimation: only what veltatix calls, not the real one.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** A chain of named clips, each played once or looped. */
public final class RawAnimation {
    public record Stage(String animationName, boolean loop) {}

    private final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override
    public String toString() {
        return "RawAnimation" + stages;
    }
}
