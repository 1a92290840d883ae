package com.veltatix.entity;

import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.CatVariantTags;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Jianmao — a hissing cat. Hisses at nearby players, hunts maodies and cats, flattens into
 * a pancake when a player lands on it, and wears a vanilla cat coat rolled at spawn.
 */
public class JianmaoEntity extends AbstractMemeMob {

    private static final EntityDataAccessor<Boolean> DATA_PANCAKE =
            SynchedEntityData.m_135353_(JianmaoEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_HISSING =
            SynchedEntityData.m_135353_(JianmaoEntity.class, EntityDataSerializers.f_135035_);
    /** The vanilla cat coat this jianmao wears. */
    private static final EntityDataAccessor<CatVariant> DATA_VARIANT =
            SynchedEntityData.m_135353_(JianmaoEntity.class, EntityDataSerializers.f_238114_);

    /**
     * Ticks left flat, counted down by the server tick from 200; it is saved, and it is zeroed on
     * inflating.
     */
    private int pancakeTicks;
    /**
     * Set to 120 per hiss and counted down only by the greeting hook. While it is above 0, the
     * ambient sound is muted, angry chirrups may play and allies cannot be made to hiss back.
     */
    private int hissCooldown;
    /**
     * Ticks until the next chirrup check: 40 after a hiss, then 40, 60 or 80.
     */
    private int angrySoundIn;
    /** Set by NBT-loaded variant: skip the spawn-time variant roll and respect the saved coat. */
    private boolean variantPinned;

    public JianmaoEntity(EntityType<? extends JianmaoEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    public MemeType memeType() {
        return MemeType.JIANMAO;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_PANCAKE, false);
        this.f_19804_.m_135372_(DATA_HISSING, false);
        // The same default coat is written to the save when the current coat has no registry id.
        this.f_19804_.m_135372_(DATA_VARIANT, BuiltInRegistries.f_256754_.m_123013_(CatVariant.f_218140_));
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, MaodieEntity.class, true));
        // Vanilla cats are fair game too.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Cat.class, true));
    }

    // ---- data accessors ----

    public boolean isPancake() {
        return this.f_19804_.m_135370_(DATA_PANCAKE);
    }

    public boolean isHissing() {
        return this.f_19804_.m_135370_(DATA_HISSING);
    }

    public CatVariant getVariant() {
        return this.f_19804_.m_135370_(DATA_VARIANT);
    }

    public void setVariant(CatVariant variant) {
        this.f_19804_.m_135381_(DATA_VARIANT, variant);
    }

    /** Texture the renderer should use: this jianmao's cat coat. */
    public ResourceLocation variantTexture() {
        return this.getVariant().f_218151_();
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        if (this.variantPinned) return data; // NBT load restored this one's coat
        // The roll runs first so the structure rule below can override it.
        rollVariant(level);
        // Inside a cat-spawning structure the coat is always the all-black one.
        if (level.m_6018_().m_215010_().m_220491_(this.m_20183_(), StructureTags.f_215888_).m_73603_()) {
            this.setVariant(level.m_9598_().m_175515_(Registries.f_257006_)
                    .m_123013_(CatVariant.f_218150_));
        }
        return data;
    }

    /**
     * Picks a coat from the full-moon or the default cat spawn tag. Without that tag, picks
     * uniformly over the registry, leaving out the all-black coat unless the moon is full.
     */
    private void rollVariant(ServerLevelAccessor level) {
        Registry<CatVariant> registry = level.m_9598_().m_175515_(Registries.f_257006_);
        boolean fullMoon = level.m_46940_() > 0.9f; // moon brightness peaks at full moon
        var tag = fullMoon ? CatVariantTags.f_215842_ : CatVariantTags.f_215841_;

        var holders = registry.m_203431_(tag);
        if (holders.isPresent()) {
            // A present but empty tag picks nothing and keeps the current coat. The return also
            // skips the registry fallback in that case.
            holders.get().m_213653_(level.m_213780_()).ifPresent(h -> this.setVariant(h.m_203334_()));
            return;
        }
        // No such tag: uniform pick over the registry, all-black only on a full moon.
        CatVariant allBlack = registry.m_123013_(CatVariant.f_218150_);
        List<CatVariant> options = registry.m_123024_()
                .filter(v -> fullMoon || !v.equals(allBlack))
                .toList();
        // An empty registry leaves the coat unchanged.
        if (!options.isEmpty()) {
            this.setVariant(options.get(level.m_213780_().m_188503_(options.size())));
        }
    }

    // ---- hissing ----

    @Override
    protected void tryGreetNearbyPlayer() {
        super.tryGreetNearbyPlayer();
        tickAngrySounds();
        tickHiss();
    }

    /** Sometimes hisses at the nearest player within 6 blocks. */
    private void tickHiss() {
        if (this.isPancake()) return;
        // Returning while flat also freezes the cooldown, so a pancake neither counts down nor
        // re-hisses.
        if (this.hissCooldown > 0) { this.hissCooldown--; return; }
        if (this.m_217043_().m_188503_(3) != 0) return; // roughly one eligible tick in three

        LivingEntity witness = this.m_9236_().m_45930_(this, 6.0);
        if (witness == null) return;
        hiss(witness);
    }

    /** Hiss at something: sound, a line and a stare, no damage. */
    public void hiss(@Nullable Entity at) {
        // This must be set before the ally loop. When an ally hisses back at this one, its own
        // loop sees this cooldown at 120 and skips it, so each jianmao hisses once per wave.
        this.hissCooldown = 120;
        this.f_19804_.m_135381_(DATA_HISSING, true);
        this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.JIANMAO_HISS.get(),
                SoundSource.NEUTRAL, 1.1f, 1.0f);
        // The first chirrup check comes 40 calls after the hiss.
        this.angrySoundIn = 40;
        this.speak(QuoteChannel.SPECIAL, 16.0);
        if (at != null) this.m_21563_().m_24960_(at, 30.0f, 30.0f);

        // Other jianmaos within 8 blocks hiss back; the cooldown check keeps it from echoing forever.
        if (this.m_9236_() instanceof ServerLevel level) {
            for (JianmaoEntity ally : level.m_45976_(JianmaoEntity.class, this.m_20191_().m_82400_(8.0))) {
                if (ally != this && ally.hissCooldown <= 0) ally.hiss(this);
            }
        }
    }

    /** While still hissing, leak an angry chirrup every 2-4 seconds. */
    private void tickAngrySounds() {
        // The timer reloads whether or not a sound plays, so it keeps cycling between hisses. A
        // chirrup plays only on a reload while the hiss cooldown is still running.
        if (--this.angrySoundIn > 0) return;
        this.angrySoundIn = 20 * (2 + this.m_217043_().m_188503_(3)); // 2-4 sec cadence
        if (this.hissCooldown <= 0 || this.m_20067_()) return;
        this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.JIANMAO_ANGRY.get(),
                SoundSource.NEUTRAL, 1.1f, 1.0f);
    }

    // ---- pancake mode ----

    /** Flattens into a pancake for 200 ticks: stops, drops its target and is heavily slowed. */
    public void flatten() {
        // The flatten check repeats every 5 ticks while a player stays on top. This guard keeps it
        // from restarting the timer, sound and line.
        if (this.isPancake()) return;
        this.f_19804_.m_135381_(DATA_PANCAKE, true);
        this.pancakeTicks = 200;
        this.m_21573_().m_26573_();
        this.m_6710_(null);
        // The effect lasts the same 200 ticks as the pancake; inflating removes it either way.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 6, false, false));
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12470_,
                SoundSource.NEUTRAL, 0.8f, 1.6f);
        this.speak(QuoteChannel.SPECIAL, 24.0);
    }

    public void inflate() {
        // Does nothing unless flat, so a timer reaching 0 and any other caller cannot inflate
        // twice.
        if (!this.isPancake()) return;
        this.f_19804_.m_135381_(DATA_PANCAKE, false);
        this.pancakeTicks = 0;
        this.m_21195_(MobEffects.f_19597_);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12291_,
                SoundSource.NEUTRAL, 0.9f, 1.3f);
        this.speak(QuoteChannel.TALK, 16.0);
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();

        // The hissing pose only shows for the first part of the cooldown.
        this.f_19804_.m_135381_(DATA_HISSING, this.hissCooldown > 100);

        // While flat, the top-contact check is skipped. A save holding Pancake true with 0 ticks
        // inflates on the first tick.
        if (this.isPancake()) {
            if (--this.pancakeTicks <= 0) inflate();
            return;
        }

        // Every 5 ticks: an airborne player overlapping it from above flattens it.
        if (this.f_19797_ % 5 == 0) {
            for (Player player : this.m_9236_()
                    .m_45976_(Player.class, this.m_20191_().m_82400_(0.6))) {
                // The player must be more than 0.4 above this mob's feet, within a box grown by
                // 0.6, and not on the ground. Walking beside it does not flatten it.
                if (player.m_20186_() > this.m_20186_() + 0.4 && !player.m_20096_()) {
                    flatten();
                    return;
                }
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Pancake", this.isPancake());
        tag.m_128405_("PancakeTicks", this.pancakeTicks);
        // Persist the rolled coat so it survives reloads.
        ResourceLocation id = BuiltInRegistries.f_256754_.m_7981_(this.getVariant());
        // Falls back to the default coat's id so the saved string is never empty.
        tag.m_128359_("variant", (id != null ? id : CatVariant.f_218140_.m_135782_()).toString());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys read as false and 0, which makes such a save load as a normal, unflattened
        // jianmao.
        this.f_19804_.m_135381_(DATA_PANCAKE, tag.m_128471_("Pancake"));
        this.pancakeTicks = tag.m_128451_("PancakeTicks");
        // Only a coat found in the registry pins the variant. A malformed or unknown id keeps the
        // current coat and leaves the spawn-time roll enabled.
        if (tag.m_128425_("variant", Tag.TAG_STRING)) {
            var id = ResourceLocation.m_135820_(tag.m_128461_("variant"));
            var variant = id == null ? null : BuiltInRegistries.f_256754_.m_7745_(id);
            if (variant != null) {
                this.setVariant(variant);
                this.variantPinned = true;
            }
        }
    }

    @Override
    protected float m_6121_() {
        return 0.6f;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // Muted for the whole 120-tick hiss cooldown so the angry chirrups replace the idle sound.
        return this.hissCooldown > 0 ? null : SoundEvents.f_11785_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11791_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11787_;
    }
}
