// Stand-in for Minecraft's Button: only what veltatix calls, not the real one.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public final int x, y, width, height;
    private final OnPress onPress;
    private Component message;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { // builder
        return new Builder(message, onPress);
    }

    public void m_93666_(Component message) { // setMessage
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    /** Host: a click on the button. */
    public void onPress() {
        onPress.onPress(this);
    }

    /** The button's face and its centred label. */
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // This draws a flat grey fill and ignores the mouse. Minecraft draws the button's texture
        // sprite and changes it on hover.
        g.m_280509_(x, y, x + width, y + height, 0xFF6F6F6F);
        g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) { // bounds
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() { // build
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
