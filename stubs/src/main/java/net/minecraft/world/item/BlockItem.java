// Stand-in for Minecraft's BlockItem: only what veltatix calls, not the real one.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends net.minecraft.world.item.Item {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) { return place(new BlockPlaceContext(ctx)); } // useOn

    // host: puts the block where the context says, then setPlacedBy; one item used unless creative
    public InteractionResult place(BlockPlaceContext ctx) {
        if (!ctx.canPlace()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(ctx);
        if (state == null) return InteractionResult.FAIL;
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        Player player = ctx.m_43723_();
        // No placement sound or game event here, unlike vanilla's place.
        level.m_46597_(pos, state);
        block.setPlacedBy(level, pos, state, player, ctx.m_43722_());
        if (player == null || !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    // host: the item of a block (AIR if none)
    public static Item byBlock(Block block) {
        Items.bootstrap();
        return BY_BLOCK.getOrDefault(block, ItemStack.AIR);
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
