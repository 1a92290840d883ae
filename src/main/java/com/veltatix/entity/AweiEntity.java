/*
 * Implements a mob that players tame with bread, feed, send home with a sneak-click or open a bag
 * on, and that wears a held weapon whose damage feeds an attack modifier that is replaced rather
 * than stacked. While untamed and in company of another of its kind within 16 blocks, a
 * high-priority goal walks it to the nearest calm 姐哥, holds it still face to face while
 * JiegeShowdown fires timed beats, then sends both sides into a timed rampage that spreads to
 * nearby awei; taking damage mid-showdown triggers the same fallout early. Per-tick server work
 * counts down the cooldowns and the rampage. On death it drops its bag and, if configured, queues
 * a revival in a static list that only tickRevivals drains. Tame state travels as synced data,
 * while owner, home, bag and the rod flag go through the saved tag.
 */
package com.veltatix.entity;

import com.veltatix.VeltaTix;
import com.veltatix.config.MemeConfig;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;
import com.veltatix.menu.AweiMenu;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.quote.QuoteManager;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModSounds;
import com.veltatix.speech.MemeSpeech;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * 阿伟 (awei) — a tameable meme mob with a work bag and a held weapon. In a gang
 * (2+ awei within 16 blocks) she seeks out a 姐哥 for a showdown.
 */
public class AweiEntity extends AbstractMemeMob {

    /** Pending respawns of dead awei. */
    private static final List<Revival> REVIVALS = new ArrayList<>();
    /**
     * Revivals become ready this many game ticks after death: dying at game time 12000 gives
     * readyAt 12500.
     */
    private static final int REVIVE_DELAY_TICKS = 500;

    /**
     * Also the radius over which a starting rampage spreads to other awei, and the leash while
     * still approaching a 姐哥.
     */
    private static final double GANG_RANGE = 16.0;
    /**
     * The gang count comes from a box query around her own box, which includes herself, so one
     * other awei nearby meets this.
     */
    private static final int GANG_SIZE = 2;

    /** Distance to a 姐哥 at which the showdown starts — face to face. */
    private static final double FACE_TO_FACE = 3.0;
    /** Leash to the 姐哥 once the showdown is underway. */
    private static final double KEEP_TOGETHER = 11.0;
    /**
     * Ticks between path recomputations while approaching; a finished path triggers a repath
     * sooner.
     */
    private static final int REPATH_INTERVAL = 10;
    /** Length of the rampage after a fallout; nearby awei flip too. */
    public static final int RAMPAGE_TICKS = 600;

    /**
     * Synced so both sides read the same tame flag; its default of false is registered in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> DATA_TAMED =
            SynchedEntityData.m_135353_(AweiEntity.class, EntityDataSerializers.f_135035_);

    /** Stable attribute-modifier id for the weapon bonus (recomputed on equip, never stacked). */
    private static final UUID WEAPON_DAMAGE_ID =
            UUID.fromString("7c1e5a90-3b6d-4f21-9a58-0d2e6b7c8f10");
    /**
     * Share of the held weapon's score added to attack: a weapon scoring 8 adds 4.
     */
    private static final double WEAPON_BONUS_SCALE = 0.5;

    /**
     * Set only on a successful tame, saved as "Owner" and carried into a revival.
     */
    @Nullable
    private UUID owner;
    /**
     * Toggled by sneak-clicking a tamed awei, cleared on taming, saved as an int triple.
     */
    @Nullable
    private BlockPos homePos;
    /**
     * The bag; its contents are dropped and the bag emptied on death, and it is saved under "Bag".
     */
    private final AweiWork work = new AweiWork(this);
    /** Ticks of hiding remaining. */
    private int hidingTicks;
    /** Cooldown before she may hide again. */
    private int hideCooldown;

    /**
     * Chosen by findFoe when the showdown goal checks whether it can start; the goal's stop
     * releases its standoff and clears this.
     */
    @Nullable
    private JiegeEntity foe;
    /** {@link JiegeShowdown} timing: game time when both are in place (-1 = not started),
     *  and the last tick already fired. */
    private long showdownStart = -1;
    /**
     * Elapsed tick up to which beats have already been fired; each tick passes it with the new
     * elapsed value as a (last, now) window.
     */
    private int showdownFired = -1;
    /**
     * Any positive value means hostile; tickRampage lowers it by one per server tick.
     */
    private int rampageTicks;
    /** Ticks before another showdown may start. */
    private int showdownCooldown = 100;

    public AweiEntity(EntityType<? extends AweiEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The 3.0 base belongs to the attribute that applyWeaponBonus treats as attack; weapon bonuses
     * are added on top of it as a modifier.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 18.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22284_, 3.0)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    public MemeType memeType() {
        return MemeType.AWEI;
    }

    /**
     * Lower numbers win in the goal selectors, so fleeing, the showdown and monster panic outrank
     * weapon pickup, work, following the owner and melee. The navigation options are applied only
     * when the navigator is the ground type.
     */
    @Override
    protected void m_8099_() {
        if (m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
            nav.m_148214_(true);
        }
        this.f_21345_.m_25352_(0, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new AweiGoals.FleeGoal(this));
        this.f_21345_.m_25352_(2, new AweiShowdownGoal());
        this.f_21345_.m_25352_(3, new AweiGoals.PanicMonsterGoal(this));
        this.f_21345_.m_25352_(4, new AweiGoals.WeaponGoal(this));
        this.f_21345_.m_25352_(5, new AweiGoals.WorkGoal(this));
        this.f_21345_.m_25352_(6, new AweiGoals.FollowOwnerGoal(this));
        this.f_21345_.m_25352_(7, new MeleeAttackGoal(this, 1.15, true));
        this.f_21345_.m_25352_(8, new FollowNearestPlayerGoal(this, 1.1, 6.0f, 3.0f));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new AweiGoals.GrudgeGoal(this));
        this.f_21346_.m_25352_(2, new AweiGoals.MonsterTargetGoal(this));
    }

    /**
     * Registers the tame flag after the parent's entries so the synced data exists before anything
     * reads isTamed.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TAMED, false);
    }

    /**
     * Cooldowns fall by one per call and stop at zero; the initial showdownCooldown of 100 means a
     * new awei waits 100 ticks before its first showdown.
     */
    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        if (showdownCooldown > 0) showdownCooldown--;
        if (hideCooldown > 0) hideCooldown--;
        tickRampage();
    }

    // ---------------------------------------------------------- taming / state accessors

    public boolean isTamed() {
        return this.f_19804_.m_135370_(DATA_TAMED);
    }

    private void setTamed(boolean tamed) {
        this.f_19804_.m_135381_(DATA_TAMED, tamed);
    }

    @Nullable
    public UUID ownerUuid() {
        return owner;
    }

    /** The owning player right now, or null if offline/absent/not a player. */
    @Nullable
    public Player resolveOwner() {
        // Returns null on the client side or without an owner id; otherwise the entity found by
        // that id must be a Player and pass the same liveness check used for targets below.
        if (owner == null || !(m_9236_() instanceof ServerLevel serverLevel)) return null;
        return serverLevel.m_8791_(owner) instanceof Player player && player.m_6084_() ? player : null;
    }

    @Nullable
    public BlockPos home() {
        return homePos;
    }

    public AweiWork work() {
        return work;
    }

    /** True while hiding ticks remain. */
    public boolean isHiding() {
        return hidingTicks > 0;
    }

    public int hidingTicks() {
        return hidingTicks;
    }

    /**
     * Called from goals in this package; replaces any remaining hide time rather than adding to
     * it.
     */
    void markHiding(int ticks) {
        this.hidingTicks = ticks;
    }

    int hideCooldown() {
        return hideCooldown;
    }

    /**
     * 160 ticks, counted down in serverMemeTick; hideCooldown() lets goals check it before hiding
     * again.
     */
    void startHideCooldown() {
        this.hideCooldown = 160;
    }

    // ---------------------------------------------------------- interaction

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Branches are tried in order and the first match wins, so sneaking with bread on a tamed
        // awei toggles her home instead of healing. Each handled branch returns a result built
        // from the client flag, and anything not handled returns PASS.
        ItemStack held = player.m_21120_(hand);
        boolean isBread = held.m_150930_(Items.f_42406_);
        boolean client = this.m_9236_().f_46443_;

        // Sneak-right-click on a tamed awei: set/clear her home.
        if (isTamed() && player.m_6144_()) {
            if (!client) {
                if (homePos == null) {
                    homePos = m_20183_();
                    player.m_5661_(Component.m_237115_("message.veltatix.awei.home_set"), true);
                } else {
                    homePos = null;
                    player.m_5661_(Component.m_237115_("message.veltatix.awei.home_cleared"), true);
                }
                // Navigation is stopped right after the home changes.
                this.m_21573_().m_26573_();
                if (m_9236_() instanceof ServerLevel sl) {
                    sl.m_5594_(null, m_20183_(), SoundEvents.f_12509_, SoundSource.NEUTRAL, 0.9f, 1.1f);
                    sl.m_8767_(ParticleTypes.f_123748_, m_20185_(), m_20186_() + 1.6, m_20189_(), 6, 0.3, 0.3, 0.3, 0.02);
                }
                // Speech and effects run only on the server; the client just reports the
                // interaction as handled.
                speak(QuoteChannel.TALK, 24);
            }
            return InteractionResult.m_19078_(client);
        }

        // Plain bread while untamed: one-bite tame attempt.
        if (isBread && !isTamed()) {
            if (!client) {
                // One bread is taken whether or not taming works, except for players whose ability
                // flag skips item use.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                // The configured chance is clamped to 0..1 before comparing with a random double
                // below 1: 0.3 succeeds about three times in ten, and 1.5 clamps to 1 and always
                // succeeds.
                boolean success = player.m_217043_().m_188500_()
                        < Mth.m_14008_(MemeConfig.INSTANCE.aweiTameChance.get(), 0.0, 1.0);
                if (success) {
                    setTamed(true);
                    owner = player.m_20148_();
                    homePos = null;
                    // Taming clears her current target and makes her persistent, matching the
                    // never-despawn call used on revival.
                    m_6710_(null);
                    m_21530_();
                    player.m_5661_(Component.m_237115_("message.veltatix.awei.tamed"), true);
                    heartBurst(8);
                    speak(QuoteChannel.TALK, 24);
                } else {
                    player.m_5661_(Component.m_237115_("message.veltatix.awei.tame_fail"), true);
                    if (m_9236_() instanceof ServerLevel sl) {
                        sl.m_5594_(null, m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL, 0.8f, 1.0f);
                    }
                }
            }
            return InteractionResult.m_19078_(client);
        }

        // Plain bread while tamed and hurt: heal her.
        if (isBread && isTamed() && m_21223_() < m_21233_()) {
            if (!client) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                // Each bread restores 6 health.
                m_5634_(6.0f);
                player.m_5661_(Component.m_237115_("message.veltatix.awei.fed"), true);
                heartBurst(5);
            }
            return InteractionResult.m_19078_(client);
        }

        // Empty hand: tamed → inventory bag; untamed → a word.
        if (held.m_41619_()) {
            if (!client) {
                // A tamed awei opens her bag only for a server-side player; untamed ones, or a
                // non-server player, get a line of talk instead.
                if (isTamed() && player instanceof ServerPlayer serverPlayer) {
                    openBag(serverPlayer);
                } else {
                    speak(QuoteChannel.TALK, 24);
                }
            }
            return InteractionResult.m_19078_(client);
        }
        return InteractionResult.PASS;
    }

    /** Opens her work bag for the player; the entity id goes along to the client. */
    private void openBag(ServerPlayer player) {
        // The server menu is built around this entity directly, while the written buffer carries
        // her entity id to the client.
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider(
                        (containerId, inventory, viewer) -> new AweiMenu(containerId, inventory, this),
                        Component.m_237115_("container.veltatix.awei")),
                buf -> buf.m_130130_(this.m_19879_()));
    }

    /**
     * Server only; callers pick the count, 8 on taming and 5 on feeding, spawned at 80% of her
     * height.
     */
    private void heartBurst(int particles) {
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123750_, m_20185_(), m_20186_() + m_20206_() * 0.8, m_20189_(),
                    particles, 0.4, 0.3, 0.4, 0.02);
        }
    }

    /** Tries up to 12 random spots near the owner; plays a sound before and after the jump. */
    void teleportNear(Player owner) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        // Each try picks an angle in 0..2π and a distance of 1 to 4 blocks from the owner: angle
        // 0, distance 2 and owner x 10.3 gives x = floor(12.3) = 12. If all 12 tries fail she
        // stays where she is, with no sound.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = this.m_217043_().m_188500_() * Math.PI * 2.0;
            double dist = 1.0 + this.m_217043_().m_188500_() * 3.0;
            int x = Mth.m_14107_(owner.m_20185_() + Math.cos(angle) * dist);
            int z = Mth.m_14107_(owner.m_20189_() + Math.sin(angle) * dist);
            // Candidates are only ever at the owner's floored height.
            int y = Mth.m_14107_(owner.m_20186_());
            BlockPos target = new BlockPos(x, y, z);
            // The block below must fail the same check that both the feet block and the head block
            // must pass.
            if (serverLevel.m_8055_(target.m_7495_()).m_60795_()) continue;
            if (!serverLevel.m_8055_(target).m_60795_() || !serverLevel.m_8055_(target.m_7494_()).m_60795_()) continue;
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.6f, 1.4f);
            // She lands at the block centre and keeps her current rotation.
            this.m_7678_(x + 0.5, y, z + 0.5, this.m_146908_(), this.m_146909_());
            this.m_21573_().m_26573_();
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.NEUTRAL, 0.6f, 1.4f);
            return;
        }
    }

    // ---------------------------------------------------------- weapons / 姐哥 AI hooks

    /** Anything in the two weapon tags, a trident, or a stack with attack damage. */
    public boolean isWeapon(ItemStack stack) {
        // An empty stack is never a weapon; tagged items and tridents count even with a zero
        // score.
        if (stack.m_41619_()) return false;
        if (stack.m_204117_(ItemTags.f_271388_) || stack.m_204117_(ItemTags.f_271207_)) return true;
        if (stack.m_41720_() instanceof TridentItem) return true;
        return weaponScore(stack) > 0.0;
    }

    /** Attack damage of the stack, as reported by {@link AweiGoals#attackDamageOf}. */
    public double weaponScore(ItemStack stack) {
        return AweiGoals.attackDamageOf(stack);
    }

    /**
     * Strictly greater, so a weapon of equal score never counts as an upgrade.
     */
    public boolean isWeaponBetter(ItemStack candidate) {
        return weaponScore(candidate) > weaponScore(this.m_21205_());
    }

    /** Swap in a weapon: old one pops, the upgrade's damage rides a fixed attribute modifier. */
    public void equipWeapon(ItemStack weapon) {
        // The old stack is copied before the slot is overwritten so it can still be dropped; the
        // new copy is cut to one item, leaving the caller's stack unchanged by this method.
        ItemStack old = m_21205_().m_41777_();
        ItemStack copy = weapon.m_41777_();
        copy.m_41764_(1);
        m_8061_(EquipmentSlot.MAINHAND, copy);
        m_21409_(EquipmentSlot.MAINHAND, 1.0f); // always dropped on death
        applyWeaponBonus();
        // The equip sound plays on the server in both cases; the old item is dropped only when
        // there was one.
        if (!old.m_41619_()) {
            if (m_9236_() instanceof ServerLevel sl) {
                m_19983_(old);
                sl.m_5594_(null, m_20183_(), SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.8f, 1.0f);
            }
        } else if (m_9236_() instanceof ServerLevel sl) {
            sl.m_5594_(null, m_20183_(), SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.8f, 1.0f);
        }
        // Announces the new weapon by the equipped copy's name.
        speakRaw(Component.m_237110_("message.veltatix.awei.weapon", copy.m_41786_()));
    }

    /** Adds a share of her held weapon's damage to the attack attribute, replacing any earlier bonus. */
    private void applyWeaponBonus() {
        // The modifier with the fixed id is removed first, so repeated calls never stack. A held
        // score of 6 gives +3, and an empty hand scores 0 and leaves no modifier, so calling this
        // after losing the weapon drops the bonus.
        AttributeInstance attack = m_21051_(Attributes.f_22281_);
        if (attack == null) return;
        attack.m_22120_(WEAPON_DAMAGE_ID);
        double extra = weaponScore(m_21205_()) * WEAPON_BONUS_SCALE;
        if (extra > 0.0) {
            attack.m_22118_(new AttributeModifier(WEAPON_DAMAGE_ID, "veltatix.awei.weapon", extra,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    // ---------------------------------------------------------- showdown / rampage

    public boolean isHostile() {
        return rampageTicks > 0;
    }

    /**
     * Enter the post-showdown rampage (if not already running) and target the 姐哥.
     * Nearby awei that aren't rampaging yet flip too.
     */
    public void beginRampage(@Nullable JiegeEntity target) {
        // A running rampage is not extended; the target is set only if the given 姐哥 is alive.
        if (rampageTicks <= 0) rampageTicks = RAMPAGE_TICKS;
        if (target != null && target.m_6084_()) m_6710_(target);
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        // Server only; awei already rampaging keep their own count, and those flipped here get no
        // target until tickRampage picks the nearest 姐哥 within 40.
        for (AweiEntity ally : serverLevel.m_45976_(AweiEntity.class,
                m_20191_().m_82400_(GANG_RANGE))) {
            if (ally == this || ally.isHostile()) continue;
            ally.rampageTicks = RAMPAGE_TICKS;
        }
    }

    /** Counts the rampage down and retargets the nearest 姐哥 when the current target is gone. */
    private void tickRampage() {
        // Pre-decrement: a count of 1 reaches 0 on this tick, clearing the target and setting a
        // 400-tick showdown cooldown.
        if (rampageTicks > 0 && --rampageTicks == 0) {
            m_6710_(null);
            showdownCooldown = 400;
            return;
        }
        if (!isHostile()) return;
        // A missing or dead target is replaced by the nearest living 姐哥; when none is within 40,
        // the count is set straight to 0.
        if (m_5448_() == null || !m_5448_().m_6084_()) {
            JiegeEntity next = nearestFoe(40);
            if (next != null) m_6710_(next);
            else rampageTicks = 0; // nothing left to hate — calm down
        }
    }

    /** Getting hurt during a showdown IS the fallout. */
    @Override
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity attacker) {
        // showdownStart is non-negative only from reaching face-to-face until the goal stops, so
        // hits during the approach don't cause a fallout.
        if (showdownStart >= 0) {
            JiegeEntity opponent = foe;
            beginRampage(opponent);
            // The 姐哥 is told to rampage with this awei as its target.
            if (opponent != null) opponent.beginRampage(this);
        }
    }

    @Nullable
    private JiegeEntity nearestFoe(double range) {
        // Compares squared distances, which keeps the same ordering as real distances.
        JiegeEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // The search area is her box grown by range on each side, so its corners reach beyond
        // range; dead 姐哥 are skipped.
        for (JiegeEntity j : m_9236_().m_45976_(JiegeEntity.class, m_20191_().m_82400_(range))) {
            if (!j.m_6084_()) continue;
            double dist = m_20280_(j);
            if (dist < bestDist) {
                bestDist = dist;
                best = j;
            }
        }
        return best;
    }

    /**
     * The showdown: approach until face-to-face, stand still facing the 姐哥, fire dialogue
     * beats through {@link JiegeShowdown#FALLOUT_TICK}, then both start rampaging.
     */
    private class AweiShowdownGoal extends Goal {
        /**
         * 0 = approaching, 1 = standing and firing beats, 2 = fallout, 3 = done, which makes
         * m_8045_ end the goal.
         */
        private int phase;
        private int repathIn;

        AweiShowdownGoal() {
            // Claiming move, look and target keeps lower-priority goals that need them from
            // running during the showdown.
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            // Tamed, rampaging or cooling-down awei never start; a foe that is still alive is
            // reused, otherwise findFoe picks one.
            if (isTamed() || isHostile() || showdownCooldown > 0) return false;
            if (foe == null || !foe.m_6084_()) foe = findFoe();
            return foe != null;
        }

        @Override
        public boolean m_8045_() {
            // Ends once she is hostile, the fallout is done, or the foe is gone or dead.
            if (isHostile() || phase >= 3) return false;
            JiegeEntity j = foe;
            if (j == null || !j.m_6084_()) return false;
            // Tighter leash once they stand face to face.
            double leash = phase == 0 ? GANG_RANGE : KEEP_TOGETHER;
            // Squared compare: during the standoff a 姐哥 12 blocks away gives 144 > 121, ending the
            // goal and starting the 600-tick cooldown in m_8041_.
            return m_20280_(j) <= leash * leash;
        }

        @Override
        public void m_8056_() {
            // Resets the phase and timing from any earlier run, clears her target and puts the 姐哥
            // into its standoff.
            phase = 0;
            m_6710_(null);
            showdownStart = -1;
            showdownFired = -1;
            JiegeEntity j = foe;
            if (j != null) j.beginStandoff(AweiEntity.this);
            VeltaTix.LOGGER.debug("[jieshow] {} starts a showdown, jiege={}",
                    m_19879_(), j == null ? "none" : j.m_19879_());
        }

        @Override
        public void m_8037_() {
            JiegeEntity j = foe;
            if (j == null) return;
            // Keep facing the 姐哥.
            m_21563_().m_24960_(j, 30.0f, 30.0f);
            switch (phase) {
                case 0 -> {
                    // Within 3 blocks (9 squared) she stops, records the game time, and fires with
                    // -1 as the last tick and 0 as now, the same (last, now) form phase 1 uses.
                    if (m_20280_(j) <= FACE_TO_FACE * FACE_TO_FACE) {
                        m_21573_().m_26573_();
                        showdownStart = m_9236_().m_46467_();
                        showdownFired = 0;
                        JiegeShowdown.fire(-1, 0, AweiEntity.this, j);
                        phase = 1;
                    } else if (--repathIn <= 0 || m_21573_().m_26571_()) {
                        repathIn = REPATH_INTERVAL;
                        m_21573_().m_5624_(j, 1.2);
                    }
                }
                case 1 -> {
                    // Navigation is stopped every tick so she stays in place.
                    m_21573_().m_26573_();
                    // Elapsed comes from world game time, so the window can cover more than one
                    // tick: start 1000, now 1003 and fired 2 gives fire(2, 3).
                    int elapsed = (int) (m_9236_().m_46467_() - showdownStart);
                    if (elapsed > showdownFired) {
                        JiegeShowdown.fire(showdownFired, elapsed, AweiEntity.this, j);
                        showdownFired = elapsed;
                    }
                    if (elapsed >= JiegeShowdown.FALLOUT_TICK) phase = 2;
                }
                case 2 -> {
                    // Fallout: both start rampaging.
                    beginRampage(j);
                    j.beginRampage(AweiEntity.this);
                    j.endStandoff();
                    VeltaTix.LOGGER.debug("[jieshow] FALLOUT after {} ticks, awei={} jiege={}",
                            showdownFired, m_19879_(), j.m_19879_());
                    phase = 3;
                }
                default -> phase = 3;
            }
        }

        @Override
        public void m_8041_() {
            // Runs however the goal ends: the timing resets and the cooldown becomes 600, which a
            // rampage running out later replaces with 400.
            showdownStart = -1;
            showdownFired = -1;
            showdownCooldown = 600;
            if (foe != null) {
                foe.endStandoff();
                foe = null;
            }
        }
    }

    /** The nearest free, calm 姐哥, provided at least GANG_SIZE awei are nearby. */
    @Nullable
    private JiegeEntity findFoe() {
        // The count includes this awei, so she needs at least one other within 16 blocks.
        if (m_9236_().m_45976_(AweiEntity.class, m_20191_().m_82400_(GANG_RANGE)).size() < GANG_SIZE) return null;
        JiegeEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (JiegeEntity j : m_9236_().m_45976_(JiegeEntity.class, m_20191_().m_82400_(GANG_RANGE))) {
            // 姐哥 already in a standoff or rampaging are skipped, so one 姐哥 is not drawn into a
            // second showdown while the first lasts.
            if (!j.m_6084_() || j.isInStandoff() || j.isHostile()) continue;
            double dist = m_20280_(j);
            if (dist < bestDist) {
                bestDist = dist;
                best = j;
            }
        }
        return best;
    }

    // ---------------------------------------------------------- combat / death callouts

    @Override
    public boolean m_7327_(Entity target) {
        // The kill fallback runs only on a landed hit that leaves a living target at zero health,
        // and only when speak finds no KILL line.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living && living.m_21223_() <= 0
                && !speak(QuoteChannel.KILL, 24)) {
            speakRaw(Component.m_237115_("message.veltatix.awei.kill"));
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_5594_(null, m_20183_(), ModSounds.AWEI_KILL.get(), SoundSource.HOSTILE, 1.8f, 1.0f);
            }
        }
        return hit;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.AWEI_HURT.get();
    }

    @Override
    protected void onMemeDeath(DamageSource source) {
        // Server only; the death line is announced only if a DEATH quote is picked.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        String death = QuoteManager.get().pick(MemeType.AWEI, QuoteChannel.DEATH, this.m_217043_());
        if (death != null) {
            MemeSpeech.announceLine(serverLevel, MemeType.AWEI, death,
                    Component.m_237115_("message.veltatix.awei.died"), SoundEvents.f_11699_);
        }
        if (source.m_7639_() instanceof LivingEntity killer) {
            // A living killer gets an effect for 3600 ticks at amplifier 0, credited to her.
            killer.m_147207_(new MobEffectInstance(MobEffects.f_19590_, 3600, 0), this);
        }
        // The bag is dropped and then cleared; revival is queued only when the config allows.
        for (ItemStack stack : work.contents()) m_19983_(stack);
        work.clear();
        if (MemeConfig.INSTANCE.aweiRevives.get()) scheduleRevival(serverLevel, m_20183_(), this);
    }

    // ---------------------------------------------------------- persistence

    @Override
    public void m_7380_(CompoundTag tag) {
        // Tame flag, owner, home, bag and the rod flag are saved; the weapon bonus is not and is
        // rebuilt on load.
        super.m_7380_(tag);
        tag.m_128379_("Tamed", isTamed());
        if (owner != null) tag.m_128362_("Owner", owner);
        if (homePos != null) {
            tag.m_128385_("Home", new int[]{homePos.m_123341_(), homePos.m_123342_(), homePos.m_123343_()});
        }
        tag.m_128365_("Bag", work.tag());
        tag.m_128379_("RodIssued", work.rodIssued());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setTamed(tag.m_128471_("Tamed"));
        // A missing "Owner" or "Home" gives null; a home array of any length other than 3 is
        // dropped.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        if (tag.m_128441_("Home")) {
            int[] home = tag.m_128465_("Home");
            homePos = home.length == 3 ? new BlockPos(home[0], home[1], home[2]) : null;
        } else {
            homePos = null;
        }
        if (tag.m_128441_("Bag")) work.load(tag.m_128469_("Bag"));
        // Clear an issued fishing rod out of her hands after a reload.
        if (tag.m_128471_("RodIssued")) {
            // Only one fishing rod is cleared, checking the main hand before the off hand.
            if (m_21205_().m_150930_(Items.f_42523_)) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            else if (m_21206_().m_150930_(Items.f_42523_)) m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }
        // Re-derives the attack modifier from whatever is held after loading.
        applyWeaponBonus();
    }

    // ---------------------------------------------------------- revivals

    private record Revival(ResourceKey<Level> dimension, BlockPos pos, long readyAt,
                           boolean tamed, @Nullable UUID owner, @Nullable BlockPos home, ItemStack weapon) {}

    /**
     * Position is stored as an immutable copy, and the weapon as a copy made at the moment of
     * death.
     */
    private static void scheduleRevival(ServerLevel level, BlockPos pos, AweiEntity dead) {
        REVIVALS.add(new Revival(level.m_46472_(), pos.m_7949_(), level.m_46467_() + REVIVE_DELAY_TICKS,
                dead.isTamed(), dead.owner, dead.homePos, dead.m_21205_().m_41777_()));
    }

    /** Spawns back any awei whose revival delay has elapsed. */
    public static void tickRevivals(MinecraftServer server) {
        // Pending revivals live only in this static list, shared across all levels, and happen
        // only when this is called regularly.
        if (REVIVALS.isEmpty()) return;
        Iterator<Revival> it = REVIVALS.iterator();
        while (it.hasNext()) {
            Revival revival = it.next();
            ServerLevel level = server.m_129880_(revival.dimension());
            // An entry whose dimension no longer resolves is dropped.
            if (level == null) {
                it.remove();
                continue;
            }
            if (level.m_46467_() < revival.readyAt()) continue;
            // Ready entries are removed before spawning, so a failed creation is not retried.
            it.remove();
            AweiEntity awei = ModEntities.AWEI.get().m_20615_(level);
            if (awei == null) continue;
            BlockPos pos = revival.pos();
            // Spawns at the block centre with a random yaw and zero pitch.
            awei.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                    level.f_46441_.m_188501_() * 360.0f, 0.0f);
            awei.m_21530_(); // never despawn
            // Only tamed revivals get back owner, home and weapon; an untamed one returns
            // empty-handed.
            if (revival.tamed()) {
                awei.setTamed(true);
                awei.owner = revival.owner();
                awei.homePos = revival.home();
                if (!revival.weapon().m_41619_()) {
                    awei.m_8061_(EquipmentSlot.MAINHAND, revival.weapon());
                    awei.applyWeaponBonus();
                }
            }
            level.m_7967_(awei);
            awei.speak(QuoteChannel.SPECIAL, 40);
        }
    }

    /** An untamed awei walks toward the nearest player in range. */
    private static class FollowNearestPlayerGoal extends Goal {
        /**
         * The target is held between ticks and cleared on stop.
         */
        private final AweiEntity awei;
        private final double speed;
        private final float startDistance;
        private final float stopDistance;
        @Nullable
        private Player target;

        FollowNearestPlayerGoal(AweiEntity awei, double speed, float startDistance, float stopDistance) {
            this.awei = awei;
            this.speed = speed;
            this.startDistance = startDistance;
            this.stopDistance = stopDistance;
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Untamed only; finds the nearest player within 6 blocks, as set up in m_8099_.
            if (awei.isTamed()) return false;
            target = awei.m_9236_().m_45930_(awei, this.startDistance);
            return target != null;
        }

        @Override
        public boolean m_8045_() {
            // Continues while the player is alive and farther than 3 blocks (9 squared): a player
            // 5 blocks away gives 25 > 9, so she keeps walking.
            return !awei.isTamed() && target != null && target.m_6084_()
                    && awei.m_20280_(target) > this.stopDistance * this.stopDistance;
        }

        @Override
        public void m_8041_() {
            target = null;
            awei.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (target == null) return;
            // Turns toward the player at up to 10 degrees per tick sideways, and repaths each tick
            // while still beyond the stop distance.
            awei.m_21563_().m_24960_(target, 10.0f, awei.m_8132_());
            if (awei.m_20280_(target) > this.stopDistance * this.stopDistance) {
                awei.m_21573_().m_5624_(target, speed);
            }
        }
    }
}
