// Stand-in for Minecraft's VertexConsumer: only what veltatix calls, not the real one.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z); // vertex

    VertexConsumer m_193479_(int argb); // color

    VertexConsumer m_85969_(int packedLight); // uv2

    void m_5752_(); // endVertex
}
