// Stand-in for GeckoLib's CoreGeoBone: only what veltatix calls, not the real one.
package software.bernie.geckolib.core.animatable.model;

/** A bone's pose this frame: rotation (radians), position offset and pivot (pixels), scale. */
public interface CoreGeoBone {
    String getName();

    float getPivotX();
    float getPivotY();
    float getPivotZ();

    float getRotX();
    float getRotY();
    float getRotZ();

    void setRotX(float value);
    void setRotY(float value);

    float getPosX();
    float getPosY();
    float getPosZ();

    void setPosY(float value);

    float getScaleX();
    float getScaleY();
    float getScaleZ();
}
