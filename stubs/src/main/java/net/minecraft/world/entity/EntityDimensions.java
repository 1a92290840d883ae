// Stand-in for Minecraft's EntityDimensions: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_, f_20378_; // width, height

    EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions m_20395_(float width, float height) { // scalable
        return new EntityDimensions(width, height);
    }
}
