// Stand-in for Minecraft's Mob: only what veltatix calls, not the real one.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected int f_21364_; // xpReward

    private final LookControl lookControl;
    private final MoveControl moveControl;
    private final JumpControl jumpControl;
    private final PathNavigation navigation;
    private final Sensing sensing;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        jumpControl = new JumpControl(this);
        navigation = new GroundPathNavigation(this, level);
        sensing = new Sensing(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { // createMobAttributes
        return createLivingAttributes().m_22268_(Attributes.f_22277_, 16).m_22268_(Attributes.f_22282_, 0);
    }

    protected void m_8099_() { } // registerGoals

    public LookControl m_21563_() { return lookControl; } // getLookControl
    public MoveControl getMoveControl() { return moveControl; } // host
    public JumpControl getJumpControl() { return jumpControl; } // host
    public PathNavigation m_21573_() { return navigation; } // getNavigation
    public Sensing m_21574_() { return sensing; } // getSensing
    public int m_8132_() { return 40; } // getMaxHeadXRot
    public int m_8085_() { return 75; } // getMaxHeadYRot

    public LivingEntity m_5448_() { return target; } // getTarget

    public void m_6710_(LivingEntity t) { // setTarget, through LivingChangeTargetEvent
        LivingChangeTargetEvent e = new LivingChangeTargetEvent(this, t);
        if (MinecraftForge.EVENT_BUS.post(e)) return;
        target = e.getNewTarget();
    }

    /**
     * Returns the data unchanged, unlike Minecraft, which also adds a random follow-range bonus
     * and may make the mob left-handed.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData spawnData, CompoundTag dataTag) { // finalizeSpawn
        return spawnData;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; } // mobInteract

    /**
     * Damage is only the attack attribute, unlike Minecraft, which adds enchantment bonuses and
     * Fire Aspect and slows the attacker after knockback.
     */
    public boolean m_7327_(Entity t) { // doHurtTarget
        AttributeInstance dmg = m_21051_(Attributes.f_22281_), kb = m_21051_(Attributes.f_22282_);
        boolean hit = t.m_6469_(m_269291_().m_269333_(this), dmg == null ? 0F : (float) dmg.getValue());
        if (hit && kb != null && kb.getValue() > 0 && t instanceof LivingEntity l) {
            double r = Math.toRadians(m_146908_());
            l.m_147240_(kb.getValue() * 0.5, Math.sin(r), -Math.cos(r));
        }
        return hit;
    }

    public void m_21530_() { persistenceRequired = true; } // setPersistenceRequired
    public boolean m_6785_(double distSqr) { return true; } // removeWhenFarAway
    /**
     * Does not check for an existing leash, as Minecraft does.
     */
    public boolean m_6573_(Player player) { return !(this instanceof Enemy); } // canBeLeashed
    protected SoundEvent m_7515_() { return null; } // getAmbientSound: none for a plain mob
    public void m_8032_() { playSound(m_7515_()); } // playAmbientSound
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); } // setDropChance
    public void m_21508_(EquipmentSlot slot) { dropChances.put(slot, 2.0F); } // setGuaranteedDrop

    @Override
    protected void dropEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = getItemBySlot(slot);
            // No looting bonus or random durability loss, unlike Minecraft's equipment drop.
            if (!s.m_41619_() && m_217043_().m_188501_() < dropChances.getOrDefault(slot, 0.085F)) {
                m_19983_(s);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void m_8119_() { // tick: despawn far from players, now and then an ambient sound
        super.m_8119_();
        if (isRemoved() || !m_6084_() || m_9236_().f_46443_) return;
        if (m_217043_().m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            m_8032_();
        }
        // Despawns only beyond 128 blocks, unlike Minecraft, which also despawns at random beyond
        // 32 blocks and removes monsters on Peaceful.
        if (!persistenceRequired && !m_6095_().getCategory().isPersistent()) {
            Player p = m_9236_().m_45930_(this, -1.0);
            if (p != null) {
                double d = p.m_20280_(this);
                if (d > 128 * 128 && m_6785_(d)) m_146870_();
            }
        }
    }

    @Override
    protected void serverAiStep() { // the AI step: sensing, target goals, goals, navigation, controls
        sensing.tick();
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    @Override
    public void m_7380_(CompoundTag tag) { // addAdditionalSaveData
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        // Drop chances go in one compound keyed by slot name, unlike Minecraft's ArmorDropChances
        // and HandDropChances lists.
        CompoundTag chances = new CompoundTag();
        dropChances.forEach((slot, c) -> chances.m_128350_(slot.name(), c));
        tag.m_128365_("DropChances", chances);
    }

    @Override
    public void m_7378_(CompoundTag tag) { // readAdditionalSaveData
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        CompoundTag chances = tag.m_128469_("DropChances");
        for (String k : chances.m_128431_()) dropChances.put(EquipmentSlot.valueOf(k), chances.m_128457_(k));
    }
}
