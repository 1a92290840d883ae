/*
 * A mob whose server tick runs four independent timers. A vacuum pass moves nearby item drops into
 * an internal list. A whistle spawns silverfish, a drink applies a timed effect to himself, and a
 * squat sets a synced flag for 60 ticks. Stolen stacks live in stolen, capped at MAX_STOLEN
 * entries, and are saved and loaded with the entity and spawned back as drops by onMemeDeath.
 * Cooldowns and squat progress are not saved, so after a load they restart from their field
 * defaults.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 毛子 Maozi — vacuums up nearby dropped items (they drop again on death),
 * periodically whistles to summon silverfish, drinks vodka and squats.
 */
public class MaoziEntity extends AbstractMemeMob {

    private static final EntityDataAccessor<Boolean> DATA_SQUAT =
            SynchedEntityData.m_135353_(MaoziEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Caps the number of stored stacks, not items; a pass can stop part-way once it is reached.
     */
    private static final int MAX_STOLEN = 64;

    /**
     * Entries are added only by vacuum or loading, and the list is emptied only by onMemeDeath or
     * a reload.
     */
    private final List<ItemStack> stolen = new ArrayList<>();
    /**
     * Field defaults set the first delays: 20 ticks for vacuum, 500 for whistle, 800 for vodka and
     * 400 for squat.
     */
    private int vacuumCooldown = 20;
    private int whistleCooldown = 20 * 25;
    private int vodkaCooldown = 20 * 40;
    private int squatCooldown = 20 * 20;
    private int squatTicks;

    public MaoziEntity(EntityType<? extends MaoziEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    public MemeType memeType() {
        return MemeType.MAOZI;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SQUAT, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.95));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    public boolean isSquatting() {
        return this.f_19804_.m_135370_(DATA_SQUAT);
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        if (!(m_9236_() instanceof ServerLevel level)) return;

        // The vacuum timer resets even when the config turns stealing off, so turning it back on
        // takes effect within 20 ticks.
        if (--vacuumCooldown <= 0) {
            vacuumCooldown = 20;
            if (MemeConfig.INSTANCE.maoziStealsDrops.get()) vacuum(level);
        }
        if (--whistleCooldown <= 0) {
            // The next whistle comes after 25 plus m_188503_(30) seconds, at 20 ticks each.
            whistleCooldown = 20 * (25 + m_217043_().m_188503_(30));
            whistle(level);
        }
        if (--vodkaCooldown <= 0) {
            vodkaCooldown = 20 * (40 + m_217043_().m_188503_(40));
            drinkVodka(level);
        }
        tickSquat();
    }

    private void vacuum(ServerLevel level) {
        // Checked before the query, so a full list skips the entity search entirely.
        if (stolen.size() >= MAX_STOLEN) return;
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, m_20191_().m_82400_(8.0));
        int taken = 0;
        for (ItemEntity drop : drops) {
            // At most four stacks per 20-tick pass, so filling an empty list to 64 takes at least
            // 16 passes.
            if (taken >= 4 || stolen.size() >= MAX_STOLEN) break;
            ItemStack stack = drop.m_32055_();
            if (stack.m_41619_()) continue;
            // Empty stacks were skipped above, so only non-empty entries enter the list; the
            // m_41777_ result is stored before m_146870_ is called on the drop.
            stolen.add(stack.m_41777_());
            drop.m_146870_();
            taken++;
            level.m_8767_(ParticleTypes.f_123797_, drop.m_20185_(), drop.m_20186_() + 0.2,
                    drop.m_20189_(), 4, 0.1, 0.1, 0.1, 0.02);
        }
        // The sound and quote play once per pass, and only when something was taken.
        if (taken > 0) {
            level.m_5594_(null, m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL,
                    0.8F, 1.4F);
            speak(QuoteChannel.SPECIAL, 20.0);
        }
    }

    @Override
    protected void onMemeDeath(DamageSource source) {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // Drop everything he stole.
        for (ItemStack stack : stolen) {
            if (!stack.m_41619_()) {
                level.m_7967_(new ItemEntity(level, m_20185_(), m_20186_() + 0.5, m_20189_(),
                        stack.m_41777_()));
            }
        }
        // Clearing after dropping means a repeated call spawns nothing more.
        stolen.clear();
        level.m_5594_(null, m_20183_(), SoundEvents.f_12321_, SoundSource.NEUTRAL, 1.0F, 0.8F);
    }

    /** Makes him whistle for his silverfish right away. */
    public void whistleFor(Player player) {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        whistle(level);
    }

    private void whistle(ServerLevel level) {
        level.m_5594_(null, m_20183_(), SoundEvents.f_12504_, SoundSource.NEUTRAL, 0.9F, 1.6F);
        speak(QuoteChannel.SPECIAL, 24.0);
        // Spawns 1 + m_188503_(2) silverfish, each offset by (m_188500_() - 0.5) * 3.0 on x and z,
        // at his own y and with a random yaw.
        int count = 1 + m_217043_().m_188503_(2);
        for (int i = 0; i < count; i++) {
            Silverfish bug = EntityType.f_20523_.m_20615_(level);
            // A null result from m_20615_ skips only that silverfish, and the loop goes on.
            if (bug == null) continue;
            bug.m_7678_(
                    m_20185_() + (m_217043_().m_188500_() - 0.5) * 3.0,
                    m_20186_(),
                    m_20189_() + (m_217043_().m_188500_() - 0.5) * 3.0,
                    m_217043_().m_188501_() * 360.0F, 0.0F);
            bug.m_21530_(); // never despawns
            level.m_7967_(bug);
        }
    }

    /** Gives himself the tipsy effect for 30 seconds. */
    private void drinkVodka(ServerLevel level) {
        // Lasts 20 * 30 = 600 ticks at amplifier 0; later drinks come every 40 plus m_188503_(40)
        // seconds.
        m_7292_(new MobEffectInstance(ModEffects.TIPSY.get(), 20 * 30, 0, false, true));
        level.m_5594_(null, m_20183_(), SoundEvents.f_11911_, SoundSource.NEUTRAL, 1.0F, 0.9F);
        speak(QuoteChannel.TALK, 20.0);
    }

    /** Periodically squats in place for a few seconds. */
    private void tickSquat() {
        if (squatTicks > 0) {
            // During a squat, every tick but the last calls m_26573_ on m_21573_(), and the last
            // tick clears DATA_SQUAT.
            if (--squatTicks <= 0) this.f_19804_.m_135381_(DATA_SQUAT, false);
            else { m_21573_().m_26573_(); }
        } else if (--squatCooldown <= 0) {
            squatCooldown = 20 * (20 + m_217043_().m_188503_(40));
            squatTicks = 60;
            this.f_19804_.m_135381_(DATA_SQUAT, true);
            speak(QuoteChannel.AMBIENT, 20.0);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ListTag list = new ListTag();
        for (ItemStack stack : stolen) {
            // Only non-empty stacks are written, each as its own compound in the "Stolen" list.
            if (!stack.m_41619_()) list.add(stack.m_41739_(new CompoundTag()));
        }
        tag.m_128365_("Stolen", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Clearing first stops a reload from adding to the stacks already held.
        stolen.clear();
        // Type 10 is the NBT compound tag id, matching the entries m_7380_ writes; empty stacks
        // read back are not added.
        ListTag list = tag.m_128437_("Stolen", 10);
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_()) stolen.add(stack);
        }
    }
}
