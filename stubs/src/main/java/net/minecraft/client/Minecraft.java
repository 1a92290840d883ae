// Stand-in for Minecraft's Minecraft: only what veltatix calls, not the real one.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/** The client's state in the one-JVM game: its player is the server's player, its level a view of the server's. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public LocalPlayer f_91074_; // player
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen f_91080_; // screen
    public final Options f_91066_ = new Options(); // options
    public final Font f_91062_ = new Font(); // font
    /** Host: the window's size in GUI units (1280x720 at GUI scale 3). */
    public int guiWidth = 427, guiHeight = 240;
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, entityModels);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();

    public static Minecraft m_91087_() { // getInstance
        return INSTANCE;
    }

    /**
     * Unlike Minecraft's setScreen, the old screen gets no removal call, and null stays null with
     * no title or death screen put in its place.
     */
    public void m_91152_(@Nullable Screen screen) { // setScreen
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public ResourceManager m_91098_() { // getResourceManager
        return ClasspathResources.ASSETS; // the assets/ folders on the classpath
    }

    public EntityRenderDispatcher m_91290_() { // getEntityRenderDispatcher
        return entityRenderDispatcher;
    }

    public ItemRenderer m_91291_() { // getItemRenderer
        return itemRenderer;
    }

    public BlockEntityRenderDispatcher m_167982_() { // getBlockEntityRenderDispatcher
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() { // getEntityModels
        return entityModels;
    }

    /**
     * Host: the use key. Per hand: InteractionKeyMappingTriggered on the FORGE bus (cancelled: swing if asked, stop);
     * else the held item's use on the client side (on a copy of the stack, so the server's is untouched), then
     * ServerPlayerGameMode.useItem on the server. The first hand whose client use consumes the action ends it.
     */
    public void startUseItem() {
        LocalPlayer player = f_91074_;
        if (player == null || level == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) player.m_6674_(hand); // swing
                return;
            }
            ItemStack stack = player.m_21120_(hand); // getItemInHand
            if (stack.m_41619_()) continue; // isEmpty
            boolean consumed, wasUsing = player.isUsingItem();
            player.m_21008_(hand, stack.m_41777_()); // setItemInHand(copy)
            try {
                consumed = player.m_21120_(hand).m_41720_().m_7203_(level, player, hand).getResult().consumesAction();
            } finally {
                player.m_21008_(hand, stack);
                if (!wasUsing) player.stopUsingItem(); // the client's own player would use the copy, not the server's
            }
            player.gameMode.useItem(player, player.m_9236_(), stack, hand);
            if (consumed) {
                player.m_6674_(hand);
                return;
            }
        }
    }

    /** Host: the client leaves its world: ClientPlayerNetworkEvent.LoggingOut, then the client state is dropped. */
    public void clearLevel() {
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91080_ = null;
        level = null;
        f_91074_ = null;
    }
}
