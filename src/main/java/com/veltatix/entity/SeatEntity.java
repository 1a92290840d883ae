/*
 * An invisible seat entity that lets a creature sit on a toilet block: it sits at the block's
 * centre, half a block up, facing the toilet's FACING direction. Static helpers find, create,
 * remove and query seats by scanning a 1.5-inflated box around the toilet and matching the stored
 * toiletPos. Each server tick, a seated non-player mob whose deadline has passed poops into the
 * toilet's block entity and is dismounted. The seat discards itself after staying empty past
 * EMPTY_LIFETIME ticks, or once the block at toiletPos is no longer a toilet. The position is
 * saved as a packed long.
 */
package com.veltatix.entity;

import com.veltatix.block.ToiletBlock;
import com.veltatix.block.entity.ToiletBlockEntity;
import com.veltatix.poop.Hunger;
import com.veltatix.poop.PoopManager;
import com.veltatix.registry.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Invisible seat that lets entities sit on a toilet. */
public class SeatEntity extends Entity {

    /**
     * Added to the block's base y when the seat is placed, so riders sit half a block up.
     */
    public static final double SEAT_HEIGHT = 0.5;
    private static final String TAG_TOILET = "Toilet";
    private static final int EMPTY_LIFETIME = 5; // discard after this many empty ticks in a row

    /**
     * Set by findOrCreate or restored from a tag carrying the key; otherwise the default stays.
     */
    private BlockPos toiletPos = BlockPos.f_121853_;
    private int emptyTicks;

    public SeatEntity(EntityType<? extends SeatEntity> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.f_19794_ = true;
    }

    // ---- Helpers ----

    @Nullable
    public static SeatEntity findOrCreate(ServerLevel level, BlockPos toiletPos, BlockState state) {
        // Reuse a seat already carrying the same toilet pos with no rider.
        for (SeatEntity s : level.m_45976_(SeatEntity.class, new AABB(toiletPos).m_82400_(1.5))) {
            // Reuse needs a matching position and no rider, so if the toilet's seat is occupied, a
            // second seat is spawned rather than returned.
            if (s.toiletPos.equals(toiletPos) && s.m_20197_().isEmpty()) return s;
        }
        // Returns null when creating from the entity type yields nothing.
        SeatEntity seat = ModEntities.SEAT.get().m_20615_(level);
        if (seat == null) return null;
        // Falls back to NORTH when the block state has no FACING property; the seat's yaw is taken
        // from that direction.
        Direction facing = state.m_61138_(ToiletBlock.FACING)
                ? state.m_61143_(ToiletBlock.FACING) : Direction.NORTH;
        seat.toiletPos = toiletPos.m_7949_();
        // The +0.5 offsets centre the seat on the block horizontally.
        seat.m_7678_(toiletPos.m_123341_() + 0.5, toiletPos.m_123342_() + SEAT_HEIGHT,
                toiletPos.m_123343_() + 0.5, facing.m_122435_(), 0);
        level.m_7967_(seat);
        return seat;
    }

    /**
     * Ejects riders and discards every matching seat, occupied or not.
     */
    public static void removeFor(Level level, BlockPos toiletPos) {
        for (SeatEntity s : level.m_45976_(SeatEntity.class, new AABB(toiletPos).m_82400_(1.5))) {
            if (s.toiletPos.equals(toiletPos)) {
                s.m_20153_();
                s.m_146870_();
            }
        }
    }

    @Nullable
    public static ToiletBlockEntity toiletOf(Entity passenger) {
        // Null when the passenger rides nothing or some other vehicle; toilet() can also return
        // null if the block is gone.
        if (passenger.m_20202_() instanceof SeatEntity seat) return seat.toilet();
        return null;
    }

    /** True unless a seat for this toilet has an occupant. */
    public static boolean isToiletFree(Level level, BlockPos toiletPos) {
        for (SeatEntity s : level.m_45976_(SeatEntity.class, new AABB(toiletPos).m_82400_(1.5))) {
            if (s.toiletPos.equals(toiletPos) && !s.m_20197_().isEmpty()) return false;
        }
        return true;
    }

    @Nullable
    public ToiletBlockEntity toilet() {
        // Checks both the block entity and the block, so a block entity left at a position whose
        // block changed isn't returned.
        if (this.m_9236_().m_7702_(toiletPos) instanceof ToiletBlockEntity be
                && this.m_9236_().m_8055_(toiletPos).m_60734_() instanceof ToiletBlock) return be;
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Seat logic runs only on the server side; the client copy just exists for riding.
        if (this.m_9236_().f_46443_) return;

        // A seated non-player mob whose deadline has passed poops into the bowl and stands up.
        if (m_20197_().size() == 1 && m_20197_().get(0) instanceof LivingEntity rider
                && !(rider instanceof Player) && PoopManager.deadlinePassed(rider)) {
            ToiletBlockEntity be = toilet();
            if (be != null) be.addPoop(null);
            PoopManager.clearMobTimer(rider);
            Hunger.onPoop(rider);
            rider.m_8127_();
            // Set to 4, so the next empty check makes it 5 and the one after, 6, discards the seat
            // two ticks later.
            emptyTicks = EMPTY_LIFETIME - 1;
        }

        // Discard after a few ticks without a rider.
        if (m_20197_().isEmpty()) {
            // Starting from 0, the counter goes 1 to 6 over consecutive empty ticks and the seat
            // is discarded on the sixth.
            if (++emptyTicks > EMPTY_LIFETIME) m_146870_();
        } else {
            emptyTicks = 0;
        }

        // Toilet broken/removed out from under us -> eject riders, then go.
        if (!(this.m_9236_().m_8055_(toiletPos).m_60734_() instanceof ToiletBlock)) {
            m_20153_();
            m_146870_();
        }
    }

    // ---- Entity behaviour ----

    @Override public boolean m_6094_() { return false; }
    @Override public void m_7334_(Entity entity) { }
    @Override public void m_5997_(double x, double y, double z) { }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6097_() { return false; }
    @Override public boolean m_271807_() { return false; }
    @Override protected boolean m_7341_(Entity vehicle) { return false; }

    @Override
    protected void m_20351_(Entity passenger) {
        // If the rider leaves before any tick resets the counter, the seat is discarded two empty
        // ticks later.
        super.m_20351_(passenger);
        // Start near the discard limit; tick() resets the counter while ridden.
        emptyTicks = Math.max(emptyTicks, EMPTY_LIFETIME - 1);
    }

    @Override protected void m_8097_() { }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The key holds the packed long from the save method below; without the key, toiletPos
        // keeps its current value.
        if (tag.m_128441_(TAG_TOILET)) toiletPos = BlockPos.m_122022_(tag.m_128454_(TAG_TOILET));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128356_(TAG_TOILET, toiletPos.m_121878_());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override public boolean m_20145_() { return true; }
    /**
     * Returns false at any distance.
     */
    @Override public boolean m_6783_(double distance) { return false; }
}
