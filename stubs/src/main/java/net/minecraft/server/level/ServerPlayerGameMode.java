// Stand-in for Minecraft's ServerPlayerGameMode: only what veltatix calls, not the real one.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

// host: a player's interactions with items and blocks on the server
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // the item's use; a started use is counted down by the living's tick; the hand gets what the use returns
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // Unlike the real method, no spectator or item-cooldown check comes first, so the use
        // always runs.
        InteractionResultHolder<ItemStack> r = stack.use(level, player, hand);
        ItemStack out = r.getObject();
        if (out != player.m_21120_(hand) || out.m_41619_()) player.m_21008_(hand, out.m_41619_() ? ItemStack.f_41583_ : out);
        return r.getResult();
    }

    // the block's use first (unless sneaking with something in hand), then the item's use on the block
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.m_8055_(hit.m_82425_());
        boolean skipBlock = player.m_6144_() && !(player.m_21205_().m_41619_() && player.m_21206_().m_41619_());
        if (!skipBlock) {
            InteractionResult r = state.use(level, player, hand, hit);
            if (r.consumesAction()) return r;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(level, player, hand, stack, hit));
    }

    // BreakEvent first; if not cancelled the block goes (its onRemove runs) and its drops fall, unless creative
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        List<ItemStack> drops = player.m_150110_().f_35937_ ? List.of()
                : Block.m_49874_(state, level, pos, level.m_7702_(pos), player, player.m_21205_());
        level.m_7471_(pos, false);
        for (ItemStack d : drops) Block.m_49840_(level, pos, d);
        return true;
    }
}
