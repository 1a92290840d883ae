/*
 * After each GUI render, draws a brown bar over the vanilla food bar's area. Its length follows
 * ClientPoopState value over max, and its opacity pulses while a warning is above zero.
 */
package com.veltatix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Draws the Poop meter above the vanilla hunger bar. */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class PoopHudOverlay {

    /**
     * These offsets are measured from the screen centre and bottom. A 320 by 240 screen gives
     * right 251, left 170 and top 191.
     */
    private static final int FOOD_BAR_RIGHT_OFFSET = 91;
    private static final int FOOD_BAR_WIDTH = 81;
    private static final int BAR_HEIGHT = 9;
    private static final int FOOD_BAR_TOP_OFFSET = 49;
    private static final int BROWN = 0x8B5A2B;

    private PoopHudOverlay() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Nothing is drawn without a player, while the f_92062_ option is set, or while any screen
        // is open.
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_ || minecraft.f_91080_ != null) return;
        int value = ClientPoopState.value();
        if (value <= 0) return;

        GuiGraphics g = event.getGuiGraphics();
        int right = g.m_280182_() / 2 + FOOD_BAR_RIGHT_OFFSET;
        int left = right - FOOD_BAR_WIDTH;
        int top = g.m_280206_() - FOOD_BAR_TOP_OFFSET;
        float ratio = Mth.m_14036_((float) value / ClientPoopState.max(), 0.0f, 1.0f);
        // A ratio of 0.3 gives round(24.3) = 24 px. Math.max keeps at least 1 px, so a small
        // positive value stays visible.
        int filled = Math.max(1, Math.round(FOOD_BAR_WIDTH * ratio));
        int alpha = 0x99;
        if (ClientPoopState.warning() > 0) {
            // Pulse the bar while a warning is active.
            alpha += (int) (0x55 * (0.5f + 0.5f * Mth.m_14031_(minecraft.f_91074_.f_19797_ * 0.8f)));
            alpha = Mth.m_14045_(alpha, 0x66, 0xFF);
        }
        // BROWN has a zero top byte, so OR-ing in the shifted alpha builds the ARGB colour. For
        // example, alpha 0x99 gives 0x998B5A2B.
        g.m_280509_(left, top, left + filled, top + BAR_HEIGHT, (alpha << 24) | BROWN);
    }
}
