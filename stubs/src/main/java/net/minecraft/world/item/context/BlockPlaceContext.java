// Stand-in for Minecraft's BlockPlaceContext: only what veltatix calls, not the real one.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends net.minecraft.world.item.context.UseOnContext {
    private final boolean replaceClicked;

    // host: placing from a use on a block
    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.getHand(), ctx.m_43722_(), ctx.hitResult());
        replaceClicked = ctx.m_43725_().m_8055_(ctx.m_8083_()).m_247087_();
    }

    @Override
    public BlockPos m_8083_() { // the clicked block if it can be replaced, else the one beside the clicked face
        return replaceClicked ? super.m_8083_() : super.m_8083_().m_121945_(m_43719_());
    }

    // host: the target spot takes a block
    public boolean canPlace() { return m_43725_().m_8055_(m_8083_()).m_247087_(); }
}
