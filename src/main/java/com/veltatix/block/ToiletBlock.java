/*
 * Toilet block with one FACING property, per-facing hitboxes and an animated entity render shape,
 * so a block entity renderer draws it. Each placed toilet gets a ToiletBlockEntity, which ticks
 * only on the server. On the server, use is dispatched by player state. Sneaking flushes, and a
 * player already riding gets nothing. Otherwise, when sitting is enabled in config, the player is
 * seated on a SeatEntity if the toilet is free, and ToiletRush is told of seats and denials.
 * Replacing it with a different block clears its seat and plays a sound.
 */
package com.veltatix.block;

import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.SeatEntity;
import com.veltatix.poop.ToiletRush;
import com.veltatix.registry.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 马桶。右键坐上去，潜行右键冲水；金马桶是另一种变体。
 */
public class ToiletBlock extends BaseEntityBlock {

    /**
     * FACING is the only state property; the constructor defaults it to NORTH.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** 碰撞/轮廓形状（像素坐标，两个盒子合并）。 */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(3, 0, 2, 13, 8, 14),
            Block.m_49796_(2, 8, 9, 14, 14, 15));
    /**
     * For SOUTH the base is unchanged and the back part moves to z 1 to 7, the other end of the
     * block.
     */
    private static final VoxelShape SHAPE_SOUTH = Shapes.m_83110_(
            Block.m_49796_(3, 0, 2, 13, 8, 14),
            Block.m_49796_(2, 8, 1, 14, 14, 7));
    /**
     * EAST and WEST swap the x and z extents of the base, and each puts the back part on the
     * opposite x side.
     */
    private static final VoxelShape SHAPE_EAST = Shapes.m_83110_(
            Block.m_49796_(2, 0, 3, 14, 8, 13),
            Block.m_49796_(1, 8, 2, 7, 14, 14));
    private static final VoxelShape SHAPE_WEST = Shapes.m_83110_(
            Block.m_49796_(2, 0, 3, 14, 8, 13),
            Block.m_49796_(9, 8, 2, 15, 14, 14));

    /**
     * Fixed per block instance; ToiletBlockEntity reads it to raise sound pitch and add extra
     * particles.
     */
    private final boolean golden;

    public ToiletBlock(boolean golden, BlockBehaviour.Properties properties) {
        super(properties);
        this.golden = golden;
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    public boolean isGolden() {
        return golden;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring change only FACING, so the shape switch below keeps matching the
        // turned block.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A toilet facing EAST gets SHAPE_EAST. Any value not listed, NORTH included, falls to the
        // default NORTH shape.
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> SHAPE_SOUTH;
            case EAST -> SHAPE_EAST;
            case WEST -> SHAPE_WEST;
            default -> SHAPE;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED; // 渲染交给 BlockEntityRenderer
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ToiletBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) return null; // 客户端不跑 ticker
        // The helper matches the requested type against TOILET_BE before wiring serverTick, so
        // only toilet block entities tick through this.
        return m_152132_(type, ModBlocks.TOILET_BE.get(),
                (lvl, pos, st, be) -> be.serverTick());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Without a toilet block entity at pos the click is passed on, leaving other handling free
        // to run.
        if (!(level.m_7702_(pos) instanceof ToiletBlockEntity toilet)) return InteractionResult.PASS;

        if (level.f_46443_) return InteractionResult.SUCCESS; // 客户端：交给服务端处理

        // Sneaking is tested before the riding check, so a sneaking player always flushes.
        if (player.m_6144_()) {
            // 潜行：冲水
            toilet.flush(player);
            return InteractionResult.CONSUME;
        }

        if (player.m_20159_()) {
            // 已经坐在别的东西上
            return InteractionResult.CONSUME;
        }

        if (MemeConfig.INSTANCE.toiletSitting.get()) {
            // 马桶被占用时交给 ToiletRush 处理排队
            if (!SeatEntity.isToiletFree(level, pos)) {
                if (player instanceof ServerPlayer sp) ToiletRush.onDenied(sp);
                return InteractionResult.CONSUME;
            }
            // findOrCreate may return null; then nobody is seated, but the click is still
            // consumed.
            SeatEntity seat = SeatEntity.findOrCreate((ServerLevel) level, pos, state);
            if (seat != null) {
                // Seats the player, shows the sit message, then hands the toilet position to
                // ToiletRush.
                player.m_7998_(seat, true);
                player.m_5661_(Component.m_237115_("message.veltatix.toilet.sit"), true);
                if (player instanceof ServerPlayer sp) ToiletRush.onSit(sp, pos);
            }
        } else if (player instanceof ServerPlayer serverPlayer) {
            // With sitting disabled, only server players are told so; every server branch ends in
            // CONSUME.
            serverPlayer.m_5661_(Component.m_237115_("message.veltatix.toilet.disabled"), true);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only on the server and only when the new block differs. A state change of the same
        // block, such as a new facing, keeps the seat.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) {
            SeatEntity.removeFor(level, pos); // 方块被移除时清掉座位
            level.m_5594_(null, pos, SoundEvents.f_12442_, SoundSource.BLOCKS, 0.7f, 1.0f);
        }
        // Cleanup runs before super so the seat is gone before the block's own removal continues.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
