// Stand-in for Minecraft's MultiBufferSource: only what veltatix calls, not the real one.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type); // getBuffer

    /** Keeps every vertex and string drawn (positions after the pose) so a run can read them. */
    class BufferSource implements MultiBufferSource {
        public record Vertex(RenderType type, float x, float y, float z, int color, int light) {}

        public record Text(String text, float x, float y, float z, int color) {}

        private final List<Vertex> pending = new ArrayList<>();
        /** Host: vertices whose batch has ended, in drawing order. */
        public final List<Vertex> drawn = new ArrayList<>();
        /** Host: text drawn into the world (Font.drawInBatch). */
        public final List<Text> texts = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Each call returns a fresh builder and never ends an earlier batch, unlike Minecraft,
            // which may flush the previous type.
            return new Builder(type);
        }

        public void m_109912_(RenderType type) { // endBatch(type)
            pending.removeIf(v -> v.type().equals(type) && drawn.add(v));
        }

        /** Host: ends every batch (end of a frame). */
        public void endBatch() {
            drawn.addAll(pending);
            pending.clear();
        }

        private final class Builder implements VertexConsumer {
            private final RenderType type;
            private final Vector3f pos = new Vector3f();
            private int color = -1;
            private int light;

            Builder(RenderType type) {
                this.type = type;
            }

            @Override
            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                pose.transformPosition(x, y, z, pos);
                return this;
            }

            @Override
            public VertexConsumer m_193479_(int argb) {
                color = argb;
                return this;
            }

            @Override
            public VertexConsumer m_85969_(int packedLight) {
                light = packedLight;
                return this;
            }

            @Override
            public void m_5752_() {
                pending.add(new Vertex(type, pos.x, pos.y, pos.z, color, light));
            }
        }
    }
}
