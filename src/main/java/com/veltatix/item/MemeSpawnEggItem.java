/*
 * Spawns a mob of the supplied entity type at the block the player uses the item on, on the server
 * only. The supplier is read at use time, not at construction. A failed spawn returns FAIL and
 * keeps the stack. Otherwise one item is consumed, unless there is no player or the player has
 * instant-build abilities.
 */
package com.veltatix.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spawn egg for a meme mob. Spawns its entity type, supplied lazily, where the
 * player clicks a block.
 */
public class MemeSpawnEggItem extends Item {

    private final Supplier<? extends EntityType<? extends Mob>> type;

    public MemeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, Properties props) {
        super(props);
        this.type = type;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (!(level instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }

        ItemStack stack = ctx.m_43722_();
        BlockPos clicked = ctx.m_8083_();
        Direction face = ctx.m_43719_();
        BlockState state = level.m_8055_(clicked);
        // Spawn inside the clicked block if it has no collision shape,
        // otherwise on the adjacent face.
        boolean noCollision = state.m_60812_(level, clicked).m_83281_();
        // Example: clicking the top of a grass block, which has a collision shape, spawns in the
        // block above. Clicking tall grass, which has none, spawns in the tall grass's own
        // position.
        BlockPos spawnPos = noCollision ? clicked : clicked.m_121945_(face);

        // The final flag is true only when the spawn moved off the clicked block through its top
        // face; the flag before it is always true.
        Entity entity = type.get().m_20592_(server, stack, ctx.m_43723_(), spawnPos,
                MobSpawnType.SPAWN_EGG, true, !clicked.equals(spawnPos) && face == Direction.UP);
        if (entity == null) {
            return InteractionResult.FAIL;
        }
        if (ctx.m_43723_() != null && !ctx.m_43723_().m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // Passing false picks the server-side variant of the sided success result.
        return InteractionResult.m_19078_(false);
    }
}
