package com.veltatix.client.render;

import com.veltatix.client.ClientSpeechBubbles;
import com.veltatix.entity.base.AbstractMemeMob;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/**
 * Draws a speech bubble above memes: a translucent dark fill with a gray
 * outline and a tail, billboarded so the text faces the camera.
 */
public final class SpeechBubbleRenderer {

    /** World blocks per text pixel on the billboard. */
    private static final float SCALE = 0.025F;

    private static final int FILL = 0xC8121720;    // translucent dark fill
    private static final int BORDER = 0xFF7C8698;  // gray outline
    private static final int TEXT = 0xFFF4F6FA;    // near-white text
    private static final int PAD_X = 4;
    private static final int PAD_TOP = 3;
    private static final int PAD_BOTTOM = 3;
    private static final int LINE_HEIGHT = 10;

    private static final int TAIL = 5;           // tail length in text units
    private static final float HEAD_GAP = 0.15F; // gap between the head and the tail tip
    /**
     * The outline and fill use different depths so the two layers don't fight. Keep the values
     * distinct.
     */
    private static final float Z_BORDER = 0.04F;
    private static final float Z_FILL = 0.02F;

    /**
     * Both the backdrop vertices and the text use this light value, so the bubble looks the same
     * wherever the entity stands.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;

    private SpeechBubbleRenderer() {}

    public static void render(AbstractMemeMob entity, PoseStack poseStack,
                              MultiBufferSource bufferSource, float partialTick) {
        ClientSpeechBubbles.Bubble bubble = ClientSpeechBubbles.get(entity.m_19879_());
        // No entry for this entity id means there is nothing to say.
        if (bubble == null) return;
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        // Skip silently when no font is available.
        if (font == null) return;

        List<String> lines = bubble.lines();
        // Returning on an empty list keeps textHeight below from becoming -1.
        if (lines.isEmpty()) return;
        int maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, font.m_92895_(line));
        }
        // For example, 2 lines give 2 × 10 - 1 = 19 units. The gap after the last line is dropped.
        int textHeight = lines.size() * LINE_HEIGHT - 1;
        float halfW = maxWidth / 2.0F + PAD_X;
        float yTop = -PAD_TOP - 1;
        // For example, with a widest line of 40 and 2 lines: halfW = 24, yTop = -4, yBottom = 22.
        // The lift is then (22 + 5) × 0.025 = 0.675 blocks above height + 0.15.
        float yBottom = textHeight + PAD_BOTTOM;
        // Lift the bubble so the tail tip sits just above the head.
        double anchorY = entity.m_20206_() + HEAD_GAP + ((yBottom + TAIL) * SCALE);

        poseStack.m_85836_();
        poseStack.m_85837_(0.0, anchorY, 0.0);
        // The camera-facing turn comes after the lift, so the bubble turns about its own anchor
        // and not about the entity's feet.
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        // Negative x and y flip the billboard so text runs left to right and y grows downward,
        // matching font coordinates.
        poseStack.m_85841_(-SCALE, -SCALE, SCALE);

        Matrix4f pose = poseStack.m_85850_().m_252922_();
        VertexConsumer dark = bufferSource.m_6299_(RenderType.m_269058_());
        // Gray outline first: each shape grown by a 1px ring.
        rect(dark, pose, -halfW - 1, yTop - 1, halfW + 1, yBottom + 1, BORDER, Z_BORDER);
        // The outline tail is 1 unit wider on each side than the fill tail. Its tip reaches
        // yBottom + 6, against the fill's yBottom + 4.
        triangle(dark, pose, -3.5F, yBottom - 0.5F, 3.5F, yBottom - 0.5F,
                0.0F, yBottom + TAIL + 1.0F, BORDER, Z_BORDER);
        // Dark fill on top.
        rect(dark, pose, -halfW, yTop, halfW, yBottom, FILL, Z_FILL);
        triangle(dark, pose, -2.5F, yBottom - 1, 2.5F, yBottom - 1,
                0.0F, yBottom + TAIL - 1.0F, FILL, Z_FILL);
        // This call sits between backdrop and text so the backdrop batch goes out before the text.
        // Buffer sources of any other type skip it.
        if (bufferSource instanceof MultiBufferSource.BufferSource src) {
            src.m_109912_(RenderType.m_269058_());
        }

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Center each line without rounding.
            font.m_271703_(line, -font.m_92895_(line) / 2.0F, i * LINE_HEIGHT, TEXT,
                    false, pose, bufferSource, Font.DisplayMode.NORMAL, 0, FULL_BRIGHT);
        }
        poseStack.m_85849_();
    }

    /** Backdrop quad, emitted in both windings so it shows from either side. */
    private static void rect(VertexConsumer c, Matrix4f pose,
                             float x1, float y1, float x2, float y2, int argb, float z) {
        c.m_252986_(pose, x1, y2, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x2, y2, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x2, y1, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x1, y1, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        // reversed winding for the back face
        c.m_252986_(pose, x1, y1, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x2, y1, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x2, y2, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x1, y2, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
    }

    /** Triangle as a quad with a repeated tip vertex, in both windings. */
    private static void triangle(VertexConsumer c, Matrix4f pose,
                                 float x1, float y1, float x2, float y2, float x3, float y3,
                                 int argb, float z) {
        // The tip is repeated to make up a four-vertex quad. The edge from the tip to itself has
        // zero length.
        c.m_252986_(pose, x3, y3, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x3, y3, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x2, y2, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x1, y1, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        // reversed winding for the back face
        c.m_252986_(pose, x1, y1, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x2, y2, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x3, y3, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
        c.m_252986_(pose, x3, y3, z).m_193479_(argb).m_85969_(FULL_BRIGHT).m_5752_();
    }
}
