/*
 * Block entity for each toilet. It holds a poop count capped at MAX_POOPS and the game time of the
 * last flush, saved to NBT and sent to clients. addPoop and flush act only in a ServerLevel. Each
 * plays a sound and particles, marks the entity changed and sends a block update so the client
 * copy refreshes. flushAge lets the renderer time a flush from flushAt. serverTick, wired by
 * ToiletBlock's ticker, scares nearby mobs and emits smoke every STINK_INTERVAL ticks once the
 * count reaches the configured threshold.
 */
package com.veltatix.block.entity;

import com.veltatix.block.ToiletBlock;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.StenchAvoid;
import com.veltatix.registry.ModBlocks;
import com.veltatix.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 马桶方块实体：记录屎数（{@code Poops}）和上次冲水时刻（{@code FlushAt}），
 * 屎积够了会定期散发臭气。
 */
public class ToiletBlockEntity extends BlockEntity implements GeoAnimatable {

    /**
     * These keys are shared by save and load; renaming one makes old saves load as zero poops and
     * never flushed.
     */
    public static final String TAG_POOPS = "Poops";
    public static final String TAG_FLUSH_AT = "FlushAt";

    /** 最多记录的屎数。 */
    public static final int MAX_POOPS = 16;
    /** 每隔多久往周边吐臭气一次（20t = 1s）。 */
    private static final int STINK_INTERVAL = 40;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private int poops;
    /**
     * Half of Long.MIN_VALUE keeps flushAge's subtraction from overflowing. At game time 1000 the
     * difference is about 4.6e18, still a valid positive long, whereas MIN_VALUE itself would wrap
     * negative.
     */
    private long flushAt = Long.MIN_VALUE / 2; // 远古时刻，表示从未冲过水

    public ToiletBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.TOILET_BE.get(), pos, state);
    }

    public ToiletBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public int poops() {
        return poops;
    }

    public boolean isGolden() {
        // False whenever the current block is not a ToiletBlock.
        return this.m_58900_().m_60734_() instanceof ToiletBlock t && t.isGolden();
    }

    /**
     * 自上次冲水起的 tick 数（含部分 tick，供渲染插值）。
     */
    public float flushAge(float partialTick) {
        // With no level the age is Float.MAX_VALUE, read as a long-finished flush. For flushAt
        // 500, time 520 and partialTick 0.5, the result is 20.5.
        return this.f_58857_ == null ? Float.MAX_VALUE
                : (this.f_58857_.m_46467_() - this.flushAt) + partialTick;
    }

    /** 撑大渲染 AABB 防裁剪。 */
    @Override
    public AABB getRenderBoundingBox() {
        // Grows the unit block box by 1 on x and z and 2 on y, a 3x5x3 region, so the model is not
        // culled when it overhangs.
        return new AABB(this.f_58858_).m_82377_(1, 2, 1);
    }

    // --- 服务端驱动（由 ToiletBlock#getTicker 调用）---

    public void serverTick() {
        if (!(this.f_58857_ instanceof ServerLevel level)) return;

        // 屎数达到门槛（至少 1）后，定期吓跑周边生物并冒烟
        if (poops < Math.max(1, MemeConfig.INSTANCE.toiletStinkAfter.get())) return;
        // Keyed on world time, so every stinking toilet fires on the same ticks: 0, 40, 80 and so
        // on.
        if (level.m_46467_() % STINK_INTERVAL != 0) return;
        int radius = MemeConfig.INSTANCE.toiletStinkRadius.get();
        StenchAvoid.scareAt(level, this.f_58858_, radius, 120);
        level.m_8767_(ParticleTypes.f_123762_,
                this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.9,
                this.f_58858_.m_123343_() + 0.5,
                3, 0.25, 0.15, 0.25, 0.01);
    }

    /** 拉一次：未满时屎数 +1，播放屁声并冒粒子。 */
    public void addPoop(@Nullable Player source) {
        if (!(this.f_58857_ instanceof ServerLevel level)) return;
        // 满了也照样出声和粒子，只是不再计数
        boolean stacked = this.poops < MAX_POOPS;
        if (stacked) this.poops++;

        double x = this.f_58858_.m_123341_() + 0.5;
        double y = this.f_58858_.m_123342_() + 0.6;
        double z = this.f_58858_.m_123343_() + 0.5;
        // 随机屁声，金马桶音调更高
        level.m_5594_(null, this.f_58858_,
                ModSounds.randomFart(level.f_46441_),
                SoundSource.BLOCKS, 0.8f, 1.1f + (isGolden() ? 0.15f : 0.0f));
        level.m_8767_(ParticleTypes.f_123796_, x, y, z, 6, 0.15, 0.05, 0.15, 0.01);
        if (isGolden())
            level.m_8767_(ParticleTypes.f_123748_, x, y + 0.3, z, 3, 0.2, 0.2, 0.2, 0.0);

        // Marks the entity changed so the count is saved, then sync pushes it to clients.
        this.m_6596_();
        this.sync(level);
    }

    /** 冲水：清空屎数并记录冲水时刻。 */
    public void flush(@Nullable Player source) {
        if (!(this.f_58857_ instanceof ServerLevel level)) return;
        this.poops = 0;
        // Stores the current game time, so flushAge restarts from 0 for the renderer.
        this.flushAt = level.m_46467_();

        level.m_5594_(null, this.f_58858_,
                ModSounds.TOILET_FLUSH.get(),
                SoundSource.BLOCKS, 1.0f, isGolden() ? 1.15f : 1.0f);
        double x = this.f_58858_.m_123341_() + 0.5;
        double y = this.f_58858_.m_123342_() + 0.5;
        double z = this.f_58858_.m_123343_() + 0.5;
        level.m_8767_(ParticleTypes.f_123769_, x, y, z, 12, 0.2, 0.15, 0.2, 0.02);
        level.m_8767_(ParticleTypes.f_123772_, x, y + 0.2, z, 8, 0.15, 0.1, 0.15, 0.02);

        this.m_6596_();
        this.sync(level);
    }

    private void sync(ServerLevel level) {
        BlockState s = this.m_58900_();
        // The unchanged state goes in as both old and new, so the call only asks for a client
        // refresh. The data comes from the update packet below.
        level.m_7260_(this.f_58858_, s, s, 3);
    }

    // --- 持久化 & 同步 ---

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_(TAG_POOPS, this.poops);
        tag.m_128356_(TAG_FLUSH_AT, this.flushAt);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clamps loaded counts to 0 to MAX_POOPS: 40 becomes 16 and -3 becomes 0.
        this.poops = Math.max(0, Math.min(MAX_POOPS, tag.m_128451_(TAG_POOPS)));
        // A missing key restores the never-flushed value used by the field initializer.
        this.flushAt = tag.m_128441_(TAG_FLUSH_AT)
                ? tag.m_128454_(TAG_FLUSH_AT) : Long.MIN_VALUE / 2;
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Builds the packet from this entity; m_58483_ delegates here so both paths send the same
        // data.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // --- GeckoLib ---

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // 无动画控制器
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    @Override
    public double getTick(Object obj) {
        // Animation time follows world game time, or 0 before the entity has a level.
        return this.f_58857_ == null ? 0 : this.f_58857_.m_46467_();
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return this.getUpdatePacket();
    }

}
