// Stand-in for Minecraft's ModelPart: only what veltatix calls, not the real one.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A baked model part: its pose (in pixels and radians), its boxes and its children. */
public final class ModelPart {
    public float f_104200_; // x
    public float f_104201_; // y
    public float f_104202_; // z
    public float f_104203_; // xRot
    public float f_104204_; // yRot
    public float f_104205_; // zRot
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** Sets the pose and keeps it as the one resetPose returns to. */
    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        resetPose();
    }

    /** Back to the baked pose, this part and its children. */
    public void resetPose() {
        PartPose p = initialPose;
        f_104200_ = p.x; f_104201_ = p.y; f_104202_ = p.z;
        f_104203_ = p.xRot; f_104204_ = p.yRot; f_104205_ = p.zRot;
        children.values().forEach(ModelPart::resetPose);
    }

    /**
     * Unlike Minecraft, no visible flag skips a part, and overlay never reaches a vertex.
     */
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, int argb) {
        pose.m_85836_();
        pose.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        for (Cube cube : cubes) cube.compile(pose.m_85850_().m_252922_(), buffer, light, argb);
        for (ModelPart child : children.values()) child.render(pose, buffer, light, overlay, argb);
        pose.m_85849_();
    }

    /** An axis-aligned box, in pixels. */
    public static final class Cube {
        // corner i: bit 1 = max x, bit 2 = max y, bit 4 = max z; four corners per face
        private static final int[] FACES = {0, 4, 6, 2, 1, 3, 7, 5, 0, 1, 5, 4, 2, 6, 7, 3, 0, 2, 3, 1, 4, 5, 7, 6};
        private final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(float x, float y, float z, float w, float h, float d, float grow) {
            minX = x - grow; minY = y - grow; minZ = z - grow;
            maxX = x + w + grow; maxY = y + h + grow; maxZ = z + d + grow;
        }

        /** Emits the six faces (24 vertices). */
        public void compile(Matrix4f pose, VertexConsumer buffer, int light, int argb) {
            for (int c : FACES) {
                // Minecraft also writes UV, overlay and normal; only position, color and light are
                // kept here.
                buffer.m_252986_(pose, ((c & 1) == 0 ? minX : maxX) / 16.0F, ((c & 2) == 0 ? minY : maxY) / 16.0F,
                        ((c & 4) == 0 ? minZ : maxZ) / 16.0F).m_193479_(argb).m_85969_(light).m_5752_();
            }
        }
    }
}
