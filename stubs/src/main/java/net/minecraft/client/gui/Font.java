// Stand-in for Minecraft's Font: only what veltatix calls, not the real one.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Measures text by the default font's glyph advances (CJK by the unicode font); draws no pixels. */
public class Font {
    public enum DisplayMode {
        NORMAL
    }

    public int m_92895_(String text) { // width
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            width += advance(c);
        }
        return width;
    }

    private static int advance(int c) {
        if (c >= 0x2E80) return 9; // full-width (CJK) glyph, 8 px + 1
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" It[]".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }

    /** Records the string (at its posed position) in a BufferSource; returns the x after it. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource bufferSource, DisplayMode mode, int backgroundColor, int packedLight) { // drawInBatch
        if (bufferSource instanceof MultiBufferSource.BufferSource source) {
            Vector3f at = pose.transformPosition(x, y, 0, new Vector3f());
            source.texts.add(new MultiBufferSource.BufferSource.Text(text, at.x, at.y, at.z, color));
        }
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
}
