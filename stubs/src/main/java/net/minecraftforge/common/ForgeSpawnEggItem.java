// Stand-in for Forge's ForgeSpawnEggItem: only what veltatix calls, not the real one.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class ForgeSpawnEggItem extends net.minecraft.world.item.Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    /**
     * The colours are ignored, while the game's egg tints its icon with them.
     */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties props) {
        super(props);
        this.type = type;
    }

    // useOn: its type appears on the clicked block (in it, if it has no collision); one egg used unless creative
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        if (!(ctx.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.m_43722_();
        BlockPos clicked = ctx.m_8083_();
        Direction face = ctx.m_43719_();
        BlockPos at = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_121945_(face);
        if (type.get().m_20592_(level, stack, ctx.m_43723_(), at, MobSpawnType.SPAWN_EGG, true,
                !clicked.equals(at) && face == Direction.UP) == null) return InteractionResult.FAIL;
        if (ctx.m_43723_() == null || !ctx.m_43723_().m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
