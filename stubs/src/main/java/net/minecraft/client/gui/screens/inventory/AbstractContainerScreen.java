// Stand-in for Minecraft's AbstractContainerScreen: only what veltatix calls, not the real one.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176; // imageWidth
    protected int f_97727_ = 166; // imageHeight
    protected int f_97731_; // inventoryLabelY
    protected int f_97735_; // leftPos
    protected int f_97736_; // topPos
    protected final T f_97732_; // menu
    protected final Component f_169604_; // playerInventoryTitle

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory"); // the inventory's display name
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() { // init: centre the panel
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** The panel, the widgets, then the labels relative to the panel. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft's, no slots or their items are drawn, and no hovered slot is tracked.
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.pose().m_85836_();
        g.pose().m_85837_(f_97735_, f_97736_, 0);
        m_280003_(g, mouseX, mouseY);
        g.pose().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY); // renderBg

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) { // renderLabels
        g.m_280614_(f_96547_, f_96539_, 8, 6, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, 8, f_97731_, 0x404040, false);
    }

    /** The hovered slot's item name, next to the mouse. */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) { // renderTooltip
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_, y = f_97736_ + slot.f_40221_;
            if (slot.m_6657_() && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) { // hasItem
                g.m_280614_(f_96547_, slot.m_7993_().m_41786_(), mouseX + 12, mouseY - 12, 0xFFFFFF, true); // getItem().getHoverName()
            }
        }
    }

    /** Closing the screen closes the player's container. */
    @Override
    public void m_7379_() {
        if (minecraft.f_91074_ != null) minecraft.f_91074_.m_6915_(); // closeContainer
        super.m_7379_();
    }
}
