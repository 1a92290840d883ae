/*
 * A thrown projectile that, when it lands in a ServerLevel, plays a tinted break effect, a sound
 * and particles, then passes each living entity in range to PoopManager as a laxative or jet
 * victim. Two flags shape the result. jet wins over superStrength for the shown item, the splash
 * colour and the effect path. superStrength alone picks the laxative delay and the hit message.
 * Both flags are set through the constructors, the chained setters or create, and are written to
 * and read back from the saved tag, so a reloaded potion behaves the same.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.poop.PoopManager;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown 泻药水 (potion) — shatters on impact and applies the laxative debuff to
 * every living entity within a configurable radius.
 */
public class LaxativePotionEntity extends ThrowableItemProjectile {

    /**
     * Picks the stronger laxative delay and the super hit message; when jet is also true it still
     * decides the message but nothing else.
     */
    private boolean superStrength;
    /**
     * Switches the splash to PoopManager.applyJet; it is set only through setJet or loaded data,
     * since no constructor and not create take it.
     */
    private boolean jet;

    public LaxativePotionEntity(EntityType<? extends LaxativePotionEntity> type, Level level) {
        super(type, level);
    }

    public LaxativePotionEntity(EntityType<? extends LaxativePotionEntity> type, LivingEntity shooter, Level level, boolean superStrength) {
        super(type, shooter, level);
        this.superStrength = superStrength;
    }

    public LaxativePotionEntity(EntityType<? extends LaxativePotionEntity> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    public boolean isSuperStrength() {
        return superStrength;
    }

    public boolean isJet() {
        return jet;
    }

    /**
     * Returns this so the setter can be chained onto a freshly built potion, for example
     * create(level, false, owner).setJet(true).
     */
    public LaxativePotionEntity setJet(boolean jet) {
        this.jet = jet;
        return this;
    }

    public LaxativePotionEntity setSuperStrength(boolean superStrength) {
        this.superStrength = superStrength;
        return this;
    }

    @Override
    protected Item m_7881_() {
        // Jet is checked first, so a potion with both flags set shows the jet item.
        if (jet) return ModItems.SUPER_JET_XIEYAO_POTION.get();
        return superStrength ? ModItems.SUPER_XIEYAO_POTION.get() : ModItems.XIEYAO_POTION.get();
    }

    private int splashColor() {
        if (jet) return 0x5E1B0A;
        return superStrength ? 0x7A2E0E : 0x8B5A2B;
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Only a ServerLevel runs the splash and the m_146870_ call that follows it; otherwise
        // only the parent handling runs.
        if (m_9236_() instanceof ServerLevel level) {
            splash(level);
            m_146870_();
        }
    }

    private void splash(ServerLevel level) {
        double radius = MemeConfig.INSTANCE.laxativePotionRadius.get();
        // 2002: splash potion break effect, tinted with the splash colour
        level.m_46796_(2002, m_20183_(), splashColor());
        level.m_5594_(null, m_20183_(), SoundEvents.f_12436_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        level.m_8767_(ParticleTypes.f_123769_, m_20185_(), m_20186_() + 0.2, m_20189_(),
                24, 0.6, 0.3, 0.6, 0.05);
        // The break effect, sound and particles above still play when poop is disabled; only the
        // debuffs and messages are skipped.
        if (!MemeConfig.INSTANCE.poopEnabled.get()) return;
        // The owner is not filtered out, so the thrower is hit too if it is inside the radius and
        // passes the config switches below.
        List<LivingEntity> victims = level.m_45976_(LivingEntity.class, m_20191_().m_82400_(radius));
        for (LivingEntity victim : victims) {
            if (victim instanceof PoopEntity) continue;
            boolean isPlayer = victim instanceof Player;
            // Players need poopSelf and every other living entity needs poopMobs; a disabled
            // switch skips that victim, including its message.
            if (isPlayer ? !MemeConfig.INSTANCE.poopSelf.get() : !MemeConfig.INSTANCE.poopMobs.get()) {
                continue;
            }
            if (jet) {
                PoopManager.applyJet(level, victim,
                        MemeConfig.INSTANCE.jetLaxativeDelayTicks.get(),
                        MemeConfig.INSTANCE.jetLaxativeShots.get());
            } else {
                // Only the delay depends on strength; both strengths pass the super burst and
                // interval values, along with the superStrength flag itself.
                PoopManager.applyLaxative(level, victim, superStrength,
                        superStrength ? MemeConfig.INSTANCE.superLaxativeDelayTicks.get()
                                      : MemeConfig.INSTANCE.laxativeDelayTicks.get(),
                        MemeConfig.INSTANCE.superLaxativeBurstTicks.get(),
                        MemeConfig.INSTANCE.superLaxativeIntervalTicks.get());
            }
            if (victim instanceof Player target) {
                target.m_5661_(Component.m_237115_(
                        superStrength ? "message.veltatix.xieyao.potion_hit_super" : "message.veltatix.xieyao.potion_hit"), true);
            }
        }
    }

    /**
     * Builds through the plain constructor, then sets strength, owner and shown item in that
     * order; jet stays false unless setJet is called on the result.
     */
    public static LaxativePotionEntity create(Level level, boolean superStrength, @Nullable Entity owner) {
        LaxativePotionEntity potion = new LaxativePotionEntity(ModEntities.LAXATIVE_POTION.get(), level);
        potion.superStrength = superStrength;
        potion.m_5602_(owner);
        potion.m_37446_(new ItemStack(superStrength ? ModItems.SUPER_XIEYAO_POTION.get() : ModItems.XIEYAO_POTION.get()));
        return potion;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // These two keys must match the ones read back in m_7378_.
        tag.m_128379_("Super", superStrength);
        tag.m_128379_("Jet", jet);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        superStrength = tag.m_128471_("Super");
        jet = tag.m_128471_("Jet");
    }
}
