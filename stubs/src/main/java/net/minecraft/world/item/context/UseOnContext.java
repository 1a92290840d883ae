// Stand-in for Minecraft's UseOnContext: only what veltatix calls, not the real one.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;
    private final Level level;
    private final ItemStack stack;

    // host: a player using the stack in that hand on the block hit
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    public Level m_43725_() { return level; } // getLevel
    public Player m_43723_() { return player; } // getPlayer
    public ItemStack m_43722_() { return stack; } // getItemInHand
    public BlockPos m_8083_() { return hit.m_82425_(); } // getClickedPos
    public Direction m_43719_() { return hit.m_82434_(); } // getClickedFace

    public Direction m_8125_() { // getHorizontalDirection: where the player looks
        return player == null ? Direction.NORTH : Rotation.facing(player.m_146908_());
    }

    // host
    public InteractionHand getHand() { return hand; }
    BlockHitResult hitResult() { return hit; }
}
