// Stand-in for GeckoLib's RenderUtils: only what veltatix calls, not the real one.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** Bone transforms on a PoseStack; bone units are pixels (1/16 block). */
public class RenderUtils {
    public static void translateMatrixToBone(PoseStack poseStack, CoreGeoBone bone) {
        poseStack.m_252880_(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f);
    }

    public static void translateToPivotPoint(PoseStack poseStack, CoreGeoBone bone) {
        poseStack.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, CoreGeoBone bone) {
        poseStack.m_252880_(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void rotateMatrixAroundBone(PoseStack poseStack, CoreGeoBone bone) {
        if (bone.getRotZ() != 0) poseStack.m_252781_(Axis.f_252403_.rotation(bone.getRotZ()));
        if (bone.getRotY() != 0) poseStack.m_252781_(Axis.f_252436_.rotation(bone.getRotY()));
        if (bone.getRotX() != 0) poseStack.m_252781_(Axis.f_252529_.rotation(bone.getRotX()));
    }

    public static void scaleMatrixForBone(PoseStack poseStack, CoreGeoBone bone) {
        poseStack.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
    }
}
