// Stand-in for Minecraft's GuiGraphics: only what veltatix calls, not the real one.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import org.joml.Vector3f;

/** Keeps the fills and strings drawn, at their posed screen positions, so a run can read them. */
public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Text(String text, int x, int y, int color) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final int width, height;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.width = guiWidth;
        this.height = guiHeight;
    }

    public int m_280182_() { // guiWidth
        return width;
    }

    public int m_280206_() { // guiHeight
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        Vector3f a = at(x1, y1), b = at(x2, y2);
        // Only the two given corners are posed, then ordered into an axis-aligned box with
        // truncated int coordinates. Minecraft instead emits all four posed corners as a quad, so
        // under a rotated pose this box differs from what Minecraft draws.
        fills.add(new Fill((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y), (int) Math.max(a.x, b.x),
                (int) Math.max(a.y, b.y), color));
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { // drawString
        String s = text.getString();
        Vector3f p = at(x, y);
        strings.add(new Text(s, (int) p.x, (int) p.y, color));
        return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) { // drawCenteredString
        m_280614_(font, text, x - font.m_92895_(text.getString()) / 2, y, color, true);
    }

    private Vector3f at(int x, int y) {
        return pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
    }
}
