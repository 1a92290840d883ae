// Stand-in for Minecraft's CubeDeformation: only what veltatix calls, not the real one.
package net.minecraft.client.model.geom.builders;

/** How much a box grows on every side, in pixels. */
public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F); // NONE
    final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }
}
