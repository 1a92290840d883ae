/*
 * Shows the contents of an AweiMenu on a screen drawn from flat colours, not a texture. The
 * background is a dark panel, two one-pixel divider lines and a frame under every slot the menu
 * holds. Four labels are placed on top of it: the title, main hand, off hand and bag captions,
 * plus the f_169604_ text. m_88315_ fixes the drawing order around the inherited render pass.
 */
package com.veltatix.client;

import com.veltatix.menu.AweiMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class AweiScreen extends AbstractContainerScreen<AweiMenu> {

    /**
     * Colours are packed ARGB ints with alpha in the top byte. PANEL's 0xF0 alpha is the only one
     * below 0xFF.
     */
    private static final int PANEL = 0xF01A1A1F;
    private static final int SLOT_BG = 0xFF2B2B33;
    private static final int SLOT_EDGE = 0xFF565666;
    private static final int TEXT = 0xFFE8E8F0;
    private static final int TEXT_DIM = 0xFF9A9AA8;

    public AweiScreen(AweiMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // f_97726_ and f_97727_ are the width and height of the panel that m_7286_ fills, so 176
        // by 166.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // This gives 166 - 94 = 72, the row where m_280003_ draws the f_169604_ label. Because it
        // is derived from the height, the label stays 94 px above the panel's bottom edge if the
        // height changes.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Every background coordinate is offset from this corner, so the whole panel moves as one
        // unit.
        int x = this.f_97735_;
        int y = this.f_97736_;
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL);
        // section dividers + slot frames
        g.m_280509_(x + 6, y + 38, x + this.f_97726_ - 6, y + 39, SLOT_EDGE);
        // The second divider sits at row 74, just below the f_97731_ label at 72. Both dividers
        // keep a 6 px margin on each side.
        g.m_280509_(x + 6, y + 74, x + this.f_97726_ - 6, y + 75, SLOT_EDGE);
        // Frame positions come from each slot's own f_40220_ and f_40221_, so the frames follow
        // whatever layout AweiMenu gives its slots.
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            Slot slot = this.f_97732_.f_38839_.get(i);
            slotFrame(g, x + slot.f_40220_, y + slot.f_40221_);
        }
    }

    /**
     * The edges are drawn after the fill so they overlap it. For example, a slot at (8, 50) gets a
     * fill from (8,50) to (24,66), a top line to (24,51) and a left line to (9,66).
     */
    private static void slotFrame(GuiGraphics g, int sx, int sy) {
        g.m_280509_(sx, sy, sx + 16, sy + 16, SLOT_BG);
        g.m_280509_(sx, sy, sx + 16, sy + 1, SLOT_EDGE);
        g.m_280509_(sx, sy, sx + 1, sy + 16, SLOT_EDGE);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Unlike m_7286_, no f_97735_ or f_97736_ offset is added here, so these positions are
        // relative to the panel's corner.
        g.m_280614_(this.f_96547_, this.f_96539_, 8, 6, TEXT, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.veltatix.awei.main_hand"), 8, 22, TEXT_DIM, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.veltatix.awei.off_hand"), 118, 22, TEXT_DIM, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.veltatix.awei.bag"), 8, 41, TEXT_DIM, false);
        g.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, TEXT_DIM, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super so its output lies beneath the panel. m_280072_ runs after
        // super so its output lands on top of the slots.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
