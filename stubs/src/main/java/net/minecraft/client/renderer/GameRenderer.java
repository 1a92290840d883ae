// Stand-in for Minecraft's GameRenderer: only what veltatix calls, not the real one.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

/** One frame: no pixels, but every vertex, string and fill drawn is kept in lastBuffers / lastGui. */
public class GameRenderer {
    private final Minecraft minecraft;
    /** Host: what the last frame drew into the world, and onto the screen. */
    public MultiBufferSource.BufferSource lastBuffers;
    public GuiGraphics lastGui;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Host: every entity of the level (but the camera's own player) through its registered renderer, every block
     * entity through its renderer, relative to the player's eyes; then RenderGuiEvent.Post and the open screen.
     */
    public void render(float partialTick, long nanoTime, boolean renderLevel) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        LocalPlayer camera = minecraft.f_91074_;
        ClientLevel level = minecraft.level;
        if (renderLevel && camera != null && level != null) {
            minecraft.m_91290_().prepare(camera);
            double cx = camera.m_20185_(), cy = camera.m_20188_(), cz = camera.m_20189_(); // getX, getEyeY, getZ
            for (Entity e : level.entitiesForRendering()) {
                EntityRenderer<? super Entity> r = minecraft.m_91290_().getRenderer(e);
                // The camera's player is always skipped; Minecraft draws it in third-person view.
                if (e == camera || r == null) continue;
                PoseStack pose = new PoseStack();
                // Positions are not interpolated by partialTick, unlike Minecraft, which blends
                // between ticks.
                pose.m_85837_(e.m_20185_() - cx, e.m_20186_() - cy, e.m_20189_() - cz);
                r.m_7392_(e, e.m_146908_(), partialTick, pose, buffers, EntityRenderer.FULL_BRIGHT);
            }
            for (BlockEntity be : level.blockEntitiesForRendering()) {
                BlockEntityRenderer<BlockEntity> r = minecraft.m_167982_().m_112265_(be);
                if (r == null) continue;
                BlockPos p = be.getBlockPos();
                PoseStack pose = new PoseStack();
                pose.m_85837_(p.m_123341_() - cx, p.m_123342_() - cy, p.m_123343_() - cz);
                r.m_6922_(be, partialTick, pose, buffers, EntityRenderer.FULL_BRIGHT, EntityRenderer.NO_OVERLAY);
            }
        }
        buffers.endBatch();
        GuiGraphics gui = new GuiGraphics(minecraft.guiWidth, minecraft.guiHeight);
        if (!minecraft.f_91066_.f_92062_ || minecraft.f_91080_ != null) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(gui, 0, 0, partialTick);
        lastBuffers = buffers;
        lastGui = gui;
    }
}
