package com.veltatix.entity;

import com.veltatix.VeltaTix;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.event.MemeInteractions;
import com.veltatix.meme.MemeType;
import com.veltatix.quote.QuoteChannel;
import com.veltatix.registry.ModSounds;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Haoge — a melon merchant who fights huaqiang.
 *
 * <p>Trading: right-click opens the merchant GUI, trades use emeralds, and
 * trading experience levels him up to widen the offer table.
 *
 * <p>Conflict:
 * <ul>
 *   <li><b>Standoff with huaqiang</b> — {@link StandoffHoldGoal}: plants his
 *       feet and stops targeting. Being hurt during the standoff sends both
 *       sides into rampage.</li>
 *   <li><b>Rampage</b> — hostile until {@link #rampageTicks} runs out or no
 *       opponent remains within 40 blocks.</li>
 *   <li><b>Pelting</b> — {@link MelonThrowGoal}: launches melon
 *       projectiles at targets 3.5–18 blocks away while in rampage.</li>
 * </ul>
 */
public class HaogeEntity extends AbstractMemeMob implements Merchant {

    /** Rampage duration in ticks (45 s). */
    public static final int RAMPAGE_TICKS = 20 * 45;
    /** Range for spreading rampage to other haoge. */
    private static final double GANG_RANGE = 24.0;
    /** Melon thrown only when the target is BEYOND this distance. */
    private static final double THROW_MIN = 3.5;
    private static final double THROW_MAX = 18.0;

    /** Melon projectile damage and knockback. */
    private static final float MELON_DAMAGE = 6.0F;
    private static final float MELON_KNOCKBACK = 0.5F;

    /** XP thresholds for the trade levels. */
    private static final int MAX_TRADE_LEVEL = 5;
    private static final int[] LEVEL_XP = {0, 10, 70, 150, 250};

    private static final int RESTOCK_INTERVAL = 20 * 60 * 5;

    private static final double TRADE_RANGE = 8.0;
    private static final double TRADE_ATTRACT_RANGE = 16.0;
    /** Distance at which he stops walking toward a buyer. */
    private static final double TRADE_FOLLOW_STOP = 2.5;
    private static final double TRADE_FOLLOW_GIVE_UP = 24.0;
    /** Cooldown between refusal lines. */
    private static final int TRADE_VOICE_COOLDOWN = 100;

    private MerchantOffers offers = new MerchantOffers();
    @Nullable private Player tradingPlayer;
    private int tradeXp;
    private int tradeLevel = 1;
    private int restockTimer = RESTOCK_INTERVAL;
    private boolean tradeSlotReady;
    private int tradeVoiceCooldown;

    /** The huaqiang on the other end of our standoff; null when idle. */
    @Nullable private HuaqiangEntity customer;
    /** Ticks left on the rampage; 0 = not rampaging. */
    private int rampageTicks;
    /** Cooldown between reactions to a vandalized stall. */
    private int protectCooldown;

    public HaogeEntity(EntityType<? extends HaogeEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 22.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    public MemeType memeType() {
        return MemeType.HAOGE;
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win. The standoff hold at 1 claims MOVE, LOOK and TARGET, so throwing,
        // following and melee cannot run while it holds. Floating stays ahead so he does not drown
        // while planted.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new StandoffHoldGoal());
        f_21345_.m_25352_(2, new MelonThrowGoal());
        f_21345_.m_25352_(3, new FollowBuyerGoal());
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0, true));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // This is the only target goal; rampage targets are set directly by beginRampage and
        // tickRampage.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    // --- standoff: plant feet, never initiate ---

    private class StandoffHoldGoal extends Goal {
        StandoffHoldGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            return isInStandoff() && !isHostile();
        }

        @Override
        public boolean m_8045_() {
            // Stays active exactly as long as the start condition holds, so a rampage or the
            // huaqiang's death releases him at once.
            return m_8036_();
        }

        @Override
        public void m_8056_() {
            m_21573_().m_26573_();
            // drop anything he targeted before the lock-down
            m_6710_(null);
        }

        @Override
        public void m_8037_() {
            // Repeated every tick so any path set elsewhere is cancelled while the hold lasts.
            m_21573_().m_26573_();
            if (customer != null) {
                m_21563_().m_24960_(customer, 30, 30);
            }
        }
    }

    // --- following buyers ---

    /**
     * Walks toward an interested buyer, showing a melon in hand.
     */
    private class FollowBuyerGoal extends Goal {
        @Nullable private Player buyer;
        private int repathCooldown;

        FollowBuyerGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!canTradeFollow()) {
                return false;
            }
            Player found = findBuyer();
            if (found == null) {
                return false;
            }
            buyer = found;
            return true;
        }

        @Override
        public boolean m_8045_() {
            // Rechecked every tick: a standoff, a rampage, the buyer dropping the emeralds or
            // walking past 24 blocks ends the follow.
            return buyer != null && canTradeFollow() && isStillInterested(buyer);
        }

        @Override
        public void m_8056_() {
            repathCooldown = 0;
            HaogeEntity.this.m_6710_(null);
        }

        @Override
        public void m_8041_() {
            buyer = null;
            // Stops the path so he does not keep walking to the last buyer position.
            m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            Player player = buyer;
            if (player == null) {
                return;
            }
            // show off the wares while walking over
            if (!m_21120_(InteractionHand.MAIN_HAND).m_150930_(Blocks.f_50186_.m_5456_())) {
                m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50186_.m_5456_()));
            }
            m_21563_().m_24960_(player, 30, 30);
            // Squared comparison: 2.5 blocks is 6.25.
            if (m_20280_(player) <= TRADE_FOLLOW_STOP * TRADE_FOLLOW_STOP) {
                m_21573_().m_26573_();
                return;
            }
            // re-path at most every 10 ticks
            if (--repathCooldown <= 0) {
                repathCooldown = 10;
                m_21573_().m_5624_(player, 1.0);
            }
        }
    }

    private boolean canTradeFollow() {
        // Following is allowed only outside standoff and rampage, and only when both entity checks
        // return null.
        return !isInStandoff() && !isHostile() && m_5448_() == null && m_21188_() == null;
    }

    /** Closest interested player within {@link #TRADE_ATTRACT_RANGE}. */
    @Nullable
    private Player findBuyer() {
        // The player with the screen open is kept even when a passer-by is nearer.
        if (tradingPlayer != null && isStillInterested(tradingPlayer)) {
            return tradingPlayer;
        }
        Player best = null;
        // Starting at the squared radius drops players in the box corners beyond 16 blocks.
        double bestDist = TRADE_ATTRACT_RANGE * TRADE_ATTRACT_RANGE;
        for (Player player : m_9236_().m_45976_(
                Player.class, m_20191_().m_82400_(TRADE_ATTRACT_RANGE))) {
            if (!isStillInterested(player)) {
                continue;
            }
            double dist = m_20280_(player);
            if (dist < bestDist) {
                bestDist = dist;
                best = player;
            }
        }
        return best;
    }

    private boolean isStillInterested(Player player) {
        if (!player.m_6084_() || player.m_5833_()) {
            return false;
        }
        // Squared: 24 blocks is 576.
        if (m_20280_(player) > TRADE_FOLLOW_GIVE_UP * TRADE_FOLLOW_GIVE_UP) {
            return false;
        }
        if (player == tradingPlayer) {
            return true;   // clicked him, keep coming
        }
        // passers-by only count if emeralds are advertised
        return player.m_21205_().m_150930_(Items.f_42616_)
                || player.m_21206_().m_150930_(Items.f_42616_);
    }

    /** Locks him into a standoff with the given huaqiang. */
    public void beginStandoff(HuaqiangEntity huaqiang) {
        customer = huaqiang;
        m_21573_().m_26573_();
        m_6710_(null);
    }

    public void endStandoff() {
        customer = null;
    }

    public boolean isInStandoff() {
        // A dead huaqiang ends the standoff here without clearing the field; only endStandoff
        // drops the reference.
        return customer != null && customer.m_6084_();
    }

    // --- rampage state ---

    public boolean isHostile() {
        return rampageTicks > 0;
    }

    /** Starts the rampage, targets the opponent and spreads the rampage to nearby haoge. */
    public void beginRampage(@Nullable HuaqiangEntity opponent) {
        // An ongoing rampage is not extended; only a calm haoge gets the full 45 s.
        if (rampageTicks <= 0) {
            rampageTicks = RAMPAGE_TICKS;
        }
        if (opponent != null && opponent.m_6084_()) {
            m_6710_(opponent);
        }
        // Allies get only the timer, not a target. Their own tick picks the nearest huaqiang. They
        // set the field directly rather than calling beginRampage, so the spread does not chain
        // further.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            for (HaogeEntity ally : serverLevel.m_45976_(
                    HaogeEntity.class, m_20191_().m_82400_(GANG_RANGE))) {
                if (ally != this && !ally.isHostile()) {
                    ally.rampageTicks = RAMPAGE_TICKS;
                }
            }
        }
    }

    @Override
    protected void onMemeHurt(DamageSource source, float amount, @Nullable Entity attacker) {
        // hurt during a standoff: both sides go into rampage
        if (isInStandoff()) {
            // Read into a local because endStandoff below clears customer.
            HuaqiangEntity foe = customer;
            beginRampage(foe);
            if (foe != null) {
                foe.beginRampage(this);
            }
            // Cleared last, so a second hit no longer counts as hurt during a standoff.
            endStandoff();
        }
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.HAOGE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.HAOGE_DEATH.get();
    }

    // --- trading ---

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Held items for which heldByItem is true pass, so the trade screen does not open over
        // them.
        if (MemeInteractions.heldByItem(player.m_21120_(hand))) {
            return InteractionResult.PASS;
        }
        if (m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;   // the server side opens the trade screen
        }
        // Only one trading player at a time; while another player is trading he passes.
        if (m_6084_() && !m_6162_() && m_7962_() == null) {
            this.m_7189_(player);
            this.m_45301_(player, m_5446_(), tradeLevel);
            return InteractionResult.m_19078_(false);
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_7189_(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    @Nullable
    @Override
    public Player m_7962_() {
        return tradingPlayer;
    }

    @Override
    public MerchantOffers m_6616_() {
        // Lazy fill: a fresh entity, or one loaded without offers, builds its table on first
        // request.
        if (offers.isEmpty()) {
            regenerateOffers();
        }
        return offers;
    }

    @Override
    public void m_6255_(MerchantOffers offers) {
        this.offers = offers;
    }

    @Override
    public void m_6996_(MerchantOffer offer) {
        // The use is counted and XP added before the level check. The trade quote is spoken only
        // on the server.
        offer.m_45374_();
        tradeXp += offer.m_45379_();
        checkLevelUp();
        if (!m_9236_().f_46443_) {
            speak(QuoteChannel.TRADE, 16.0);
        }
    }

    @Override
    public void m_7713_(ItemStack stack) {
        // a filled result slot arms the refusal line; once the result empties
        // while the player still has items in the payment slots, he speaks it
        // (rate-limited by the voice cooldown)
        if (m_9236_().f_46443_ || f_19797_ <= 1) {
            return;
        }
        if (!stack.m_41619_()) {
            tradeSlotReady = true;
            return;
        }
        if (!tradeSlotReady || tradeVoiceCooldown > 0 || !playerIsTryingToPay()) {
            return;
        }
        tradeSlotReady = false;
        tradeVoiceCooldown = TRADE_VOICE_COOLDOWN;
        speak(QuoteChannel.TRADE_NO, 16.0);
    }

    /** Whether the player has put anything into the payment slots of the
     *  open trade screen. */
    private boolean playerIsTryingToPay() {
        if (tradingPlayer == null) {
            return false;
        }
        if (tradingPlayer.f_36096_ instanceof MerchantMenu menu) {
            return menu.m_38853_(0).m_6657_() || menu.m_38853_(1).m_6657_();
        }
        return false;
    }

    @Override
    public int m_7809_() {
        return tradeXp;
    }

    @Override
    public void m_6621_(int xp) {
        this.tradeXp = xp;
    }

    @Override
    public boolean m_7826_() {
        return true;
    }

    @Override
    public SoundEvent m_7596_() {
        return SoundEvents.f_271165_;
    }

    @Override
    public boolean m_7862_() {
        return true;
    }

    @Override
    public boolean m_183595_() {
        return m_9236_().f_46443_;
    }

    /**
     * Level n gives the melon offer plus n+1 random ones, e.g. level 3 has 5 offers. Each draw is
     * independent, so offers can repeat.
     */
    private void regenerateOffers() {
        MerchantOffers list = new MerchantOffers();
        list.add(HaogeTrades.melon());
        int extra = 1 + tradeLevel;
        for (int i = 0; i < extra; i++) {
            list.add(HaogeTrades.random(m_217043_(), tradeLevel));
        }
        offers = list;
    }

    private void checkLevelUp() {
        int level = tradeLevel;
        // Can jump several levels from one trade: at level 1 with 70 XP the loop passes 10 and 70
        // and stops at level 3.
        while (level < MAX_TRADE_LEVEL && tradeXp >= LEVEL_XP[level]) {
            level++;
        }
        if (level == tradeLevel) {
            return;
        }
        // the new level's offers join the table: an open trade screen keeps its offers and their uses
        for (int i = tradeLevel; i < level; i++) {
            // One offer is added per level gained, each drawn from the new level's pool, e.g.
            // going from 1 to 3 adds two offers. The list is extended in place, never rebuilt.
            offers.add(HaogeTrades.random(m_217043_(), level));
        }
        tradeLevel = level;
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123748_,
                    m_20185_(), m_20186_() + 1.6, m_20189_(), 12, 0.4, 0.4, 0.4, 0.02);
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12275_,
                    SoundSource.NEUTRAL, 0.7F, 1.4F);
        }
    }

    private void restock() {
        for (MerchantOffer offer : offers) {
            offer.m_45372_();
            offer.m_45376_();
        }
    }

    /** Closest living huaqiang within 40 blocks — the rampage's fixation point. */
    @Nullable
    private HuaqiangEntity nearestOpponent() {
        HuaqiangEntity best = null;
        // The search is a box inflated by 40 on each axis, with no further distance cut.
        double bestDist = Double.MAX_VALUE;
        for (HuaqiangEntity candidate : m_9236_().m_45976_(
                HuaqiangEntity.class, m_20191_().m_82400_(40.0))) {
            if (!candidate.m_6084_()) {
                continue;
            }
            double dist = this.m_20280_(candidate);
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    // --- ticking ---

    private void tickRampage() {
        // The tick on which the count reaches zero clears the target and returns, so no
        // re-fixation happens on that tick.
        if (rampageTicks > 0 && --rampageTicks == 0) {
            m_6710_(null);   // rampage over, calm down
            return;
        }
        if (!isHostile()) {
            return;
        }
        // if the current target is gone, re-fixate on the closest huaqiang;
        // calm down entirely when no opponent remains
        if (m_5448_() == null || !m_5448_().m_6084_()) {
            HuaqiangEntity next = nearestOpponent();
            if (next != null) {
                m_6710_(next);
            } else {
                // No huaqiang left in the box ends the rampage at once.
                rampageTicks = 0;
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            return;
        }
        // every 3 s, take a melon in hand when melons are nearby, or by chance
        if (f_19797_ % 60 == 0) {
            boolean holding = m_21120_(InteractionHand.MAIN_HAND).m_150930_(Blocks.f_50186_.m_5456_());
            if (!holding && (hasMelonNearby() || m_217043_().m_188503_(3) == 0)) {
                m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50186_.m_5456_()));
            }
        }
        if (protectCooldown > 0) {
            protectCooldown--;
        }
        tickRampage();
    }

    @Override
    protected void serverMemeTick() {
        super.serverMemeTick();
        // Builds the offer table once at tick 20, so it exists before the first trade.
        if (this.f_19797_ == 20) {
            m_6616_();
        }
        tickTrading();

        // Unlike the hold goal, this also applies while hostile.
        if (isInStandoff()) {
            // plant the feet and stare the huaqiang down
            m_21573_().m_26573_();
            if (customer != null) {
                m_21563_().m_24960_(customer, 30, 30);
            }
        } else if (isHostile() && this.f_19797_ % 90 == 0) {
            speak(QuoteChannel.SPECIAL, 24.0);
        }
    }

    private void tickTrading() {
        // 64 is squared, so the screen closes beyond 8 blocks. It also closes on the player's
        // death or when he turns hostile.
        if (tradingPlayer != null && (!tradingPlayer.m_6084_()
                || tradingPlayer.m_20280_(this) > 64.0 || isHostile())) {
            tradingPlayer.m_6915_();
            tradingPlayer = null;
        }
        if (isHostile()) {
            return;   // no commerce mid-rampage
        }
        if (tradeVoiceCooldown > 0) {
            tradeVoiceCooldown--;
        }
        // The restock timer is frozen while hostile, because the early return comes before it.
        if (--restockTimer <= 0) {
            restockTimer = RESTOCK_INTERVAL;
            restock();
        }
    }

    // --- persistence ---

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TradeXp", tradeXp);
        tag.m_128405_("TradeLevel", tradeLevel);
        // An empty table is not written; after loading it is rebuilt on first request.
        if (!offers.isEmpty()) {
            tag.m_128365_("Offers", offers.m_45388_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        tradeXp = tag.m_128451_("TradeXp");
        // An absent or zero value becomes level 1, which keeps LEVEL_XP indexing and the offer
        // count valid.
        tradeLevel = Math.max(1, tag.m_128451_("TradeLevel"));
        if (tag.m_128441_("Offers")) {
            offers = new MerchantOffers(tag.m_128469_("Offers"));
        }
    }

    // --- melon vandal ---

    /**
     * A stall near him was broken. He speaks a line and plays a sound; if the
     * vandal is a non-creative player, he targets them and shoves them away.
     * A cooldown limits how often this fires.
     */
    public void onStallVandalized(@Nullable Player vandal, BlockPos pos) {
        // The cooldown is set before the vandal check, so creative or unknown vandals also start
        // it.
        if (protectCooldown > 0 || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // 400 ticks, 20 s.
        protectCooldown = 20 * 20;
        speak(QuoteChannel.SPECIAL, 32.0);
        serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12507_,
                SoundSource.NEUTRAL, 1.0F, 0.9F);

        if (vandal == null || vandal.m_7500_()) {
            return;
        }
        // target the vandal and shove them away from him
        m_6710_(vandal);
        double dx = vandal.m_20185_() - m_20185_();
        double dz = vandal.m_20189_() - m_20189_();
        // The floor avoids division by zero when the vandal stands straight above him; the
        // horizontal shove is then near zero.
        double length = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        // Pushes 0.8 along the horizontal unit vector from him to the vandal, plus 0.25 upward.
        vandal.m_5997_(dx / length * 0.8, 0.25, dz / length * 0.8);
        vandal.f_19864_ = true;
    }

    /** Checks a coarse grid around him for melon-stall blocks. */
    private boolean hasMelonNearby() {
        BlockPos origin = m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Samples every third column from -6 to 6 (5×5 columns) across 4 heights, 100 reads in
        // all, so a block between samples is missed.
        for (int dx = -6; dx <= 6; dx += 3) {
            for (int dz = -6; dz <= 6; dz += 3) {
                for (int dy = -1; dy <= 2; dy++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockState state = m_9236_().m_8055_(cursor);
                    if (state.m_60713_(Blocks.f_50186_) || state.m_60713_(Blocks.f_50133_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // --- melon throwing ---

    /** Throws melon projectiles at targets in the throw band. */
    private class MelonThrowGoal extends Goal {
        private int cooldown;

        MelonThrowGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!isHostile()) {
                return false;
            }
            LivingEntity target = m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            double dist = m_20280_(target);
            // Squared band: 12.25 to 324.
            return dist >= THROW_MIN * THROW_MIN
                    && dist <= THROW_MAX * THROW_MAX
                    && m_21574_().m_148306_(target);
        }

        @Override
        public boolean m_8045_() {
            // Cooldown stays positive between throws, so in practice this is the band and sight
            // check. Leaving the band resets the wind-up when the goal starts again.
            return cooldown > 0 && m_8036_();
        }

        @Override
        public void m_8056_() {
            cooldown = 10;   // short wind-up before the first melon
        }

        @Override
        public void m_8041_() {
            cooldown = 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = m_5448_();
            if (target == null) {
                return;
            }
            m_21563_().m_24960_(target, 30, 30);
            m_21573_().m_26573_();   // line the shot up instead of advancing
            // With a wind-up of 10, the first melon flies on the tenth tick.
            if (--cooldown > 0) {
                return;
            }
            // 40 to 59 ticks between melons.
            cooldown = 40 + m_217043_().m_188503_(20);
            if (m_9236_() instanceof ServerLevel serverLevel) {
                MemeProjectileEntity melon = MemeProjectileEntity.shoot(
                        serverLevel, HaogeEntity.this,
                        new ItemStack(Blocks.f_50186_.m_5456_()), 1.15F, 5.0F);
                melon.setDamage(MELON_DAMAGE).setKnockback(MELON_KNOCKBACK);
                melon.setLandingBlock(Blocks.f_50186_);
                serverLevel.m_7967_(melon);
                serverLevel.m_5594_(null, m_20183_(),
                        SoundEvents.f_12473_, SoundSource.HOSTILE, 1.0F, 0.8F);
                VeltaTix.LOGGER.debug("[melon] {} throws a melon at {} (dist {})",
                        m_19879_(), target.m_19879_(), Math.sqrt(m_20280_(target)));
            }
        }
    }
}
