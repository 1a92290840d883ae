// Stand-in for Minecraft's BlockEntity: only what veltatix calls, not the real one.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_; // worldPosition
    protected Level f_58857_; // level
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockState m_58900_() { return blockState; } // getBlockState

    public void m_6596_() {} // setChanged: the stand-in keeps no chunks to mark dirty

    protected void m_183515_(CompoundTag tag) {} // saveAdditional

    public void m_142466_(CompoundTag tag) {} // load

    public CompoundTag m_187482_() { // saveWithoutMetadata
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); } // getUpdateTag

    public Packet<?> m_58483_() { return null; } // getUpdatePacket

    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }

    // --- host ---
    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return f_58858_; }
    public void setLevel(Level level) { f_58857_ = level; }
    public void setBlockState(BlockState state) { blockState = state; }
}
