/*
 * Shows three on/off buttons for the global, self and mob switches, plus a done button. Each press
 * reads the current value from ClientPoopState, writes the flipped value back there, sends that
 * value to the server in a PoopTogglePacket, and then relabels the button from the state it reads
 * back.
 */
package com.veltatix.client.gui;

import com.veltatix.client.ClientPoopState;
import com.veltatix.network.MemeNetwork;
import com.veltatix.network.PoopTogglePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The poop wand's GUI: three switches (global, self, mobs). Each button toggles the local
 * {@link ClientPoopState} optimistically and sends a {@link PoopTogglePacket} to the server.
 */
public class PoopWandScreen extends Screen {

    private static final int WIDTH = 220;
    private static final int ROW = 26;

    public PoopWandScreen() {
        super(Component.m_237115_("gui.veltatix.poop_wand.title"));
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int left = cx - WIDTH / 2;
        // Rows stack down from 46 above the vertical middle. With a height of 240, the toggles sit
        // at y 74, 100 and 126, and the done button sits at 168 (three rows plus a 16 gap).
        int top = this.f_96544_ / 2 - 46;

        this.m_142416_(toggle(left, top, PoopTogglePacket.GLOBAL, "message.veltatix.poop.opt.global", ClientPoopState.global()));
        this.m_142416_(toggle(left, top + ROW, PoopTogglePacket.SELF, "message.veltatix.poop.opt.self", ClientPoopState.self()));
        this.m_142416_(toggle(left, top + ROW * 2, PoopTogglePacket.MOBS, "message.veltatix.poop.opt.mobs", ClientPoopState.mobs()));
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> this.m_7379_())
                .m_252987_(left, top + ROW * 3 + 16, WIDTH, 20).m_253136_());
    }

    private Button toggle(int x, int y, int kind, String labelKey, boolean initial) {
        return Button.m_253074_(label(labelKey, initial), b -> {
            // The new value comes from the state at click time, not from the initial value the
            // button was built with, so repeated clicks keep alternating.
            boolean next = !current(kind);
            ClientPoopState.optimisticToggle(kind, next);
            MemeNetwork.CHANNEL.sendToServer(new PoopTogglePacket(kind, next));
            // The label is rebuilt from the stored state rather than from next, so it shows
            // whatever the state holds after the toggle.
            b.m_93666_(label(labelKey, current(kind)));
        }).m_252987_(x, y, WIDTH, 20).m_253136_();
    }

    private static boolean current(int kind) {
        return switch (kind) {
            case PoopTogglePacket.GLOBAL -> ClientPoopState.global();
            case PoopTogglePacket.SELF -> ClientPoopState.self();
            // Any kind other than GLOBAL or SELF reads the mob switch.
            default -> ClientPoopState.mobs();
        };
    }

    private static Component label(String key, boolean on) {
        return Component.m_237115_(key).m_130946_(": ")
                .m_7220_(Component.m_237115_(on ? "message.veltatix.on" : "message.veltatix.off"));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 72, 0xFFFFFF);
        g.m_280653_(this.f_96547_, Component.m_237115_("gui.veltatix.poop_wand.hint"), this.f_96543_ / 2,
                this.f_96544_ / 2 + 44, 0xA0A0A0);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
