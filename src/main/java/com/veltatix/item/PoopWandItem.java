package com.veltatix.item;

import com.veltatix.client.ClientPoopWand;
import com.veltatix.poop.PoopManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Poop wand (拉屎魔杖): opens the poop switches screen. The server side sends the
 * current switches so the screen's buttons show the real values.
 */
public class PoopWandItem extends Item {

    public PoopWandItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // DistExecutor keeps ClientPoopWand from loading on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientPoopWand::open);
        } else {
            // The same use runs on both sides. The client opens the screen while the server sends
            // the switches its buttons show.
            PoopManager.syncNow(player);
        }
        // The wand is never used up.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
