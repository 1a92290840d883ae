// Stand-in for Minecraft's Block: only what veltatix calls, not the real one.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_; // stateDefinition
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        m_7926_(builder);
        f_49792_ = builder.create((def, values) -> new BlockState(this, def, values));
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {} // createBlockStateDefinition

    protected final void m_49959_(BlockState state) { defaultState = state; } // registerDefaultState

    public final BlockState m_49966_() { return defaultState; } // defaultBlockState

    public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); } // getStateForPlacement

    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; } // rotate

    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; } // mirror

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { // getShape
        return Shapes.block();
    }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; } // getRenderShape

    // use
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // onRemove: the level drops a block entity whose block went away
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {}

    // host: after a BlockItem placed it
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    @Override
    public Item m_5456_() { return BlockItem.byBlock(this); } // asItem

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { // box, in pixels
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) { // popResource
        // Unlike Minecraft's popResource, this does not check the block drops game rule.
        if (level.f_46443_ || stack.m_41619_()) return;
        RandomSource r = level.f_46441_;
        ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.25 + r.m_188500_() * 0.5,
                pos.m_123342_() + 0.25 + r.m_188500_() * 0.5, pos.m_123343_() + 0.25 + r.m_188500_() * 0.5, stack);
        item.m_32060_(); // default pickup delay
        level.m_7967_(item);
    }

    // getDrops: the block's own plain drops
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        // No loot table is used, unlike Minecraft's getDrops: the tool, breaker and block entity
        // are ignored, and the drop is only the block's own item, if it has one.
        return state.m_60734_().drops(state, level.f_46441_);
    }

    List<ItemStack> drops(BlockState state, RandomSource random) {
        ItemStack own = new ItemStack(this);
        return own.m_41619_() ? List.of() : List.of(own);
    }

    // host: the fluid in this block
    public FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }

    // host: "block.<ns>.<path>"
    public String getDescriptionId() {
        var id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() {
        var id = ForgeRegistries.BLOCKS.getKey(this);
        // This gives the bare id, where Minecraft's Block.toString wraps it as Block{id}.
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
