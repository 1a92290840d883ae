// Stand-in for GeckoLib's PlayState: only what veltatix calls, not the real one.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
