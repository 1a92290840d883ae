// Stand-in for Minecraft's Screen: only what veltatix calls, not the real one.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_; // title
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font
    protected Minecraft minecraft;
    /** Host: the widgets added by init, in order. */
    public final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host: called by Minecraft.setScreen; lays the screen out again. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        m_7856_();
    }

    protected void m_7856_() { // init
    }

    protected <T extends Button> T m_142416_(T widget) { // addRenderableWidget
        renderables.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { // render
        for (Button b : renderables) b.render(g, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics g) { // renderBackground: the dimmed world behind
        // A flat fill; Minecraft's draws a gradient from this colour to 0xD0101010.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_7379_() { // onClose
        minecraft.m_91152_(null);
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }

    /** Host: clicks the index-th widget. */
    public void click(int index) {
        renderables.get(index).onPress();
    }

    /** Host: clicks the first widget whose label reads message; false if there is none. */
    public boolean click(String message) {
        for (Button b : List.copyOf(renderables)) {
            if (b.getMessage().getString().equals(message)) {
                b.onPress();
                return true;
            }
        }
        return false;
    }
}
