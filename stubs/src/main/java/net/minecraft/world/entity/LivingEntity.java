// Stand-in for Minecraft's LivingEntity: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_; // yBodyRot, yBodyRotO, yHeadRot, yHeadRotO
    public final WalkAnimationState f_267362_ = new WalkAnimationState(); // walkAnimation

    private final AttributeMap attributes;
    private float health;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime, hurtTime, deathTime, useItemRemaining;
    private float lastHurt;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND, swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(EntityAttributeCreationEvent.supplierFor(type));
        health = m_21233_();
    }

    // host: the attributes every living has (a type without registered ones gets these)
    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22278_, 0)
                .m_22268_(Attributes.f_22279_, 0.7).m_22268_(Attributes.f_22284_, 0).m_22268_(Attributes.f_22285_, 0);
    }

    // ---- health and attributes ----
    public float m_21223_() { return health; } // getHealth
    public void m_21153_(float v) { health = Math.max(0, Math.min(v, m_21233_())); } // setHealth
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); } // getMaxHealth
    public void m_5634_(float v) { if (health > 0) m_21153_(health + v); } // heal
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); } // getAttribute

    public double m_21133_(Attribute a) { // getAttributeValue
        AttributeInstance i = attributes.m_22146_(a);
        if (i == null) throw new IllegalArgumentException("Missing attribute on " + m_6095_().m_147048_());
        return i.getValue();
    }

    public int m_21230_() { // getArmorValue
        AttributeInstance i = attributes.m_22146_(Attributes.f_22284_);
        return i == null ? 0 : (int) Math.floor(i.getValue());
    }

    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0; } // isAlive
    public boolean m_6162_() { return false; } // isBaby: ageable mobs can be
    @Override
    public boolean m_6087_() { return !isRemoved(); } // isPickable
    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_(); } // isPushable

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance e) { return m_147207_(e, null); } // addEffect

    public boolean m_147207_(MobEffectInstance e, Entity source) { // addEffect
        MobEffectInstance old = effects.get(e.getEffect());
        if (old == null) {
            effects.put(e.getEffect(), e);
            e.getEffect().m_6385_(this, attributes, e.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (!old.m_19558_(e)) return false;
        old.getEffect().m_6386_(this, attributes, oldAmp);
        old.getEffect().m_6385_(this, attributes, old.m_19564_());
        return true;
    }

    public boolean m_21195_(MobEffect effect) { // removeEffect
        MobEffectInstance e = effects.remove(effect);
        if (e != null) effectRemoved(e);
        return e != null;
    }

    private void effectRemoved(MobEffectInstance e) {
        e.getEffect().m_6386_(this, attributes, e.m_19564_());
        if (health > m_21233_()) m_21153_(m_21233_());
    }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); } // getEffect
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); } // hasEffect

    // ---- damage and death ----
    public LivingEntity m_21188_() { return lastHurtByMob; } // getLastHurtByMob
    public int m_21213_() { return lastHurtByMobTime; } // getLastHurtByMobTimestamp

    public void m_6703_(LivingEntity e) { // setLastHurtByMob
        lastHurtByMob = e;
        lastHurtByMobTime = f_19797_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        // Posts no Forge attack or hurt event and has no absorption, unlike Minecraft, where hurt
        // goes through LivingAttackEvent and LivingHurtEvent and absorption soaks damage first.
        if (isRemoved() || dead || health <= 0) return false;
        boolean fresh = f_19802_ <= 10;
        if (!fresh) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            hurtTime = 10;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        Entity direct = source.getDirectEntity();
        if (fresh && direct != null) m_147240_(0.4, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
        if (!source.bypassesArmor()) {
            float armor = m_21230_(), tough = attributes.m_22146_(Attributes.f_22285_) == null ? 0
                    : (float) m_21133_(Attributes.f_22285_);
            float f = Math.max(armor * 0.2F, Math.min(20F, armor - amount / (2F + tough / 4F)));
            amount *= 1F - f / 25F;
        }
        MobEffectInstance res = effects.get(MobEffects.f_19606_);
        if (res != null) amount *= Math.max(0F, 1F - 0.2F * (res.m_19564_() + 1));
        m_21153_(health - amount);
        if (health <= 0) {
            playSound(m_5592_());
            m_6667_(source);
        } else {
            playSound(m_7975_(source));
        }
        return true;
    }

    /**
     * Posts no LivingDeathEvent and drops only equipment, unlike Minecraft, which posts the event
     * and also drops loot-table items.
     */
    public void m_6667_(DamageSource source) { // die
        if (isRemoved() || dead) return;
        dead = true;
        if (!m_9236_().f_46443_) dropEquipment();
    }

    protected void dropEquipment() { } // host: a mob drops what it holds

    protected void tickDeath() { // host: the body goes after 20 ticks
        if (++deathTime >= 20 && !isRemoved()) m_146870_();
    }

    @Override
    public boolean m_142535_(float fall, float mult, DamageSource source) { // causeFallDamage
        // Jump Boost is not subtracted here, unlike Minecraft, which takes the amplifier plus one
        // off the fall before rounding up.
        int d = (int) Math.ceil((fall - 3.0F) * mult);
        return d > 0 && m_6469_(source, d);
    }

    /**
     * Only Tame is written here; Minecraft also saves Owner and Sitting.
     */
    public void m_147240_(double strength, double x, double z) { // knockback
        AttributeInstance kr = attributes.m_22146_(Attributes.f_22278_);
        strength *= 1.0 - (kr == null ? 0 : kr.getValue());
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 v = m_20184_(), d = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2 - d.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_,
                v.f_82481_ / 2 - d.f_82481_);
    }

    public boolean m_142582_(Entity e) { // hasLineOfSight: a ray through the block map, eye to eye
        if (e.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_()), to = new Vec3(e.m_20185_(), e.m_20188_(), e.m_20189_());
        double len = Math.sqrt(from.m_82557_(to));
        if (len > 128) return false;
        // Tests points a quarter block apart against a block-state flag, unlike Minecraft, which
        // clips the eye-to-eye ray against block collision shapes.
        for (double t = 0; t < len; t += 0.25) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_(t / len));
            if (m_9236_().m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_280296_()) return false;
        }
        return true;
    }

    protected SoundEvent m_7975_(DamageSource source) { return null; } // getHurtSound: none for a plain living
    protected SoundEvent m_5592_() { return null; } // getDeathSound
    protected float m_6121_() { return 1.0F; } // getSoundVolume
    protected SoundSource getSoundSource() { return SoundSource.NEUTRAL; } // host

    void playSound(SoundEvent s) {
        if (s != null && !m_20067_())
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), s, getSoundSource(), m_6121_(),
                    1.0F + (m_217043_().m_188501_() - m_217043_().m_188501_()) * 0.2F);
    }

    // ---- equipment and item use ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); } // host
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); } // setItemSlot
    private static EquipmentSlot slot(InteractionHand h) { return h == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public ItemStack m_21120_(InteractionHand h) { return getItemBySlot(slot(h)); } // getItemInHand
    public void m_21008_(InteractionHand h, ItemStack s) { m_8061_(slot(h), s); } // setItemInHand
    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); } // getMainHandItem
    public ItemStack m_21206_() { return getItemBySlot(EquipmentSlot.OFFHAND); } // getOffhandItem
    public void m_6674_(InteractionHand h) { swingingArm = h; } // swing
    public InteractionHand getSwingingArm() { return swingingArm; } // host: the hand last swung

    public void m_6672_(InteractionHand h) { // startUsingItem
        ItemStack s = m_21120_(h);
        if (s.m_41619_() || isUsingItem()) return;
        useItem = s;
        usedHand = h;
        useItemRemaining = s.getUseDuration();
    }

    public boolean isUsingItem() { return !useItem.m_41619_() && useItemRemaining > 0; } // host
    public void stopUsingItem() { useItem = ItemStack.f_41583_; } // host

    private void tickUsingItem() {
        if (!isUsingItem()) return;
        if (m_21120_(usedHand) != useItem) {
            useItem = ItemStack.f_41583_;
            return;
        }
        if (--useItemRemaining == 0) {
            ItemStack used = useItem;
            useItem = ItemStack.f_41583_;
            m_21008_(usedHand, used.finishUsingItem(m_9236_(), this));
        }
    }

    // ---- rotation, tick, travel ----
    @Override
    public void m_5616_(float v) { f_20885_ = v; } // setYHeadRot
    @Override
    public void m_5618_(float v) { f_20883_ = v; } // setYBodyRot

    @Override
    public void m_8119_() { // tick
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > 100)) lastHurtByMob = null;
        if (hurtTime > 0) hurtTime--;
        if (health <= 0) {
            tickDeath();
            return;
        }
        for (MobEffectInstance e : new ArrayList<>(effects.values())) {
            if (effects.get(e.getEffect()) == e && !e.tick(this)) {
                effects.remove(e.getEffect());
                effectRemoved(e);
            }
        }
        tickUsingItem();
        if (!m_9236_().f_46443_) serverAiStep();
        if (m_20159_()) return;
        double x = m_20185_(), z = m_20189_();
        m_7023_(Vec3.f_82478_);
        double dx = m_20185_() - x, dz = m_20189_() - z;
        f_267362_.update((float) Math.min(1.0, Math.sqrt(dx * dx + dz * dz) * 4.0), 0.4F);
    }

    protected void serverAiStep() { } // host: mobs think here

    public void m_7023_(Vec3 input) { // travel: input (strafe, up, forward) turned by yRot, then motion, gravity, friction
        double r = Math.toRadians(m_146908_()), sin = Math.sin(r), cos = Math.cos(r);
        double speed = attributes.m_22146_(Attributes.f_22279_) == null ? 0 : m_21133_(Attributes.f_22279_);
        Vec3 m = m_20184_().m_82520_((input.f_82479_ * cos - input.f_82481_ * sin) * speed, input.f_82480_,
                (input.f_82481_ * cos + input.f_82479_ * sin) * speed);
        move(m);
        m = m_20184_();
        double g = isNoGravity() ? 0 : m_20069_() ? 0.02 : 0.08;
        double f = m_20069_() ? 0.8 : m_20096_() ? 0.546 : 0.91;
        m_20334_(m.f_82479_ * f, (m.f_82480_ - g) * (m_20069_() ? 0.8 : 0.98), m.f_82481_ * f);
    }

    // ---- NBT ----
    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        tag.m_128350_("Health", health);
        tag.m_128365_("Attributes", attributes.save());
        ListTag list = new ListTag();
        for (MobEffectInstance e : effects.values()) list.add(e.save());
        tag.m_128365_("ActiveEffects", list);
        // Equipment goes in one compound keyed by slot name, unlike Minecraft, where Mob saves
        // ArmorItems and HandItems lists.
        CompoundTag eq = new CompoundTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = getItemBySlot(slot);
            if (!s.m_41619_()) eq.m_128365_(slot.name(), s.m_41739_(new CompoundTag()));
        }
        tag.m_128365_("Equipment", eq);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        attributes.load(tag.m_128437_("Attributes", 10));
        ListTag list = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance e = MobEffectInstance.load(list.m_128728_(i));
            if (e != null) effects.put(e.getEffect(), e);
        }
        CompoundTag eq = tag.m_128469_("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (eq.m_128441_(slot.name())) m_8061_(slot, ItemStack.m_41712_(eq.m_128469_(slot.name())));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    @Override
    protected void m_8097_() { } // defineSynchedData: nothing of its own here
}
