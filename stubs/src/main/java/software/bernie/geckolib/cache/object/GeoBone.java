// Stand-in for GeckoLib's GeoBone: only what veltatix calls, not the real one.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.ModelPart;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** A bone read from a .geo.json: name, parent, pivot, boxes; its pose goes back to rest before each frame. */
public class GeoBone implements CoreGeoBone {
    @Nullable
    private final GeoBone parent;
    private final String name;
    private final float pivotX, pivotY, pivotZ;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private float rotX, rotY, rotZ, posX, posY, posZ, scaleX = 1, scaleY = 1, scaleZ = 1;

    public GeoBone(@Nullable GeoBone parent, String name, float pivotX, float pivotY, float pivotZ) {
        this.parent = parent;
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    @Override public String getName() { return name; }
    @Nullable public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
    public List<ModelPart.Cube> getCubes() { return cubes; }

    @Override public float getPivotX() { return pivotX; }
    @Override public float getPivotY() { return pivotY; }
    @Override public float getPivotZ() { return pivotZ; }
    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    /**
     * GeckoLib's bone has setters for every axis; this one has only these three.
     */
    @Override public void setRotX(float value) { rotX = value; }
    @Override public void setRotY(float value) { rotY = value; }
    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    @Override public void setPosY(float value) { posY = value; }
    @Override public float getScaleX() { return scaleX; }
    @Override public float getScaleY() { return scaleY; }
    @Override public float getScaleZ() { return scaleZ; }

    /** Host: back to the rest pose, with the children. */
    public void resetStateChanges() {
        // Unlike GeckoLib's, which only clears the changed flags, this resets rotation, position
        // and scale to rest and recurses into the children.
        rotX = rotY = rotZ = posX = posY = posZ = 0;
        scaleX = scaleY = scaleZ = 1;
        children.forEach(GeoBone::resetStateChanges);
    }
}
