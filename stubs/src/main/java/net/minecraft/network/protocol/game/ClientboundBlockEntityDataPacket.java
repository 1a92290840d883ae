// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: only what veltatix calls, not the real one.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity's update tag, for the client. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    /**
     * Minecraft's also carries the block entity type.
     */
    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) { // create: with the update tag
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(), be.m_5995_());
    }

    @Override
    public String toString() { return "block entity data at " + pos + ": " + tag; }
}
