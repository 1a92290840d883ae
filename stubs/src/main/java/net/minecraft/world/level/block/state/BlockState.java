// Stand-in for Minecraft's BlockState: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    // host: made once per state by the block's StateDefinition
    public BlockState(Block block, StateDefinition<Block, BlockState> definition, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    public Block m_60734_() { return block; } // getBlock
    public boolean m_60713_(Block b) { return block == b; } // is
    public boolean m_204336_(TagKey<Block> tag) { return BlockTags.has(tag, block); } // is(tag)
    /**
     * Only Blocks.AIR counts here; in vanilla, cave air and void air are air too.
     */
    public boolean m_60795_() { return block == Blocks.AIR; } // isAir
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); } // hasProperty

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) { // getValue
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("No property " + p + " on " + this);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) { // setValue
        if (!p.getPossibleValues().contains(v)) throw new IllegalArgumentException(v + " is not a value of " + p);
        m_61143_(p);
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(p, v);
        return definition.state(next);
    }

    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); } // rotate

    public boolean m_280296_() { return block.properties.hasCollision; } // blocksMotion

    public boolean m_247087_() { return block.properties.replaceable; } // canBeReplaced

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { // getCollisionShape
        return m_280296_() ? block.m_5940_(this, level, pos, CollisionContext.empty()) : Shapes.empty();
    }

    public FluidState m_60819_() { return block.getFluidState(this); } // getFluidState

    // host: the block's use
    public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
