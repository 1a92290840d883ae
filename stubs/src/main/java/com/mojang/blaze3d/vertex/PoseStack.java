// Stand-in for Minecraft's PoseStack: only what veltatix calls, not the real one.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of real JOML pose matrices. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f()));
    }

    public void m_85837_(double x, double y, double z) { // translate
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) { // translate
        stack.peek().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) { // scale
        stack.peek().pose.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) { // mulPose
        stack.peek().pose.rotate(rotation);
    }

    public void m_85836_() { // pushPose
        stack.push(new Pose(new Matrix4f(stack.peek().pose)));
    }

    public void m_85849_() { // popPose
        stack.pop();
    }

    public Pose m_85850_() { // last
        return stack.peek();
    }

    /**
     * Unlike Minecraft's Pose, this one holds no normal matrix.
     */
    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() { // pose
            return pose;
        }
    }
}
