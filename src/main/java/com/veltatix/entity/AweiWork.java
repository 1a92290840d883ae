package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.quote.QuoteChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Awei's farm work around her home: she harvests ripe crops and replants them from her
 * bag, sows seeds she carries, tills dirt that is near enough to water, gathers grass
 * drops, goes fishing when fishing is enabled in {@code MemeConfig}, and banks her bag
 * into a nearby container.
 *
 * <p>Her inventory is a bag (item key -> count) kept in a {@link CompoundTag}, limited to
 * {@link #BAG_TYPES} distinct types of at most {@link #BAG_STACK} each; whatever does not
 * fit is dropped where it was gathered.
 */
public final class AweiWork {

    /** Distinct item types her bag can hold. */
    private static final int BAG_TYPES = 9;
    /** Per-type cap in her bag. */
    private static final int BAG_STACK = 64;
    /** Interaction reach once parked at a work spot. */
    private static final double REACH = 2.2;
    private static final double WALK_SPEED = 0.9;
    /** Give up on a task that can't complete (unreachable/blocked). */
    private static final int TASK_TIMEOUT = 400;
    /** Maximum positions probed per target search. */
    private static final int SCAN_BUDGET = 24000;

    private final AweiEntity awei;
    private final CompoundTag bag = new CompoundTag();

    private Task task = Task.IDLE;
    @Nullable private BlockPos spot;
    @Nullable private BlockPos stand;
    private int taskTicks;
    private int restTicks;
    private int repathIn;
    private int fishWait;
    private int speakCooldown;
    /** Whether she is currently holding a rod she was handed for fishing. */
    private boolean rodIssued;
    private InteractionHand rodHand = InteractionHand.MAIN_HAND;

    public AweiWork(AweiEntity awei) {
        this.awei = awei;
    }

    /** What she is currently doing. */
    public enum Task { IDLE, HARVEST, PLANT, TILL, GATHER, FISH, STORE }

    // ---- lifecycle ---------------------------------------------------------------

    public void tick() {
        if (!(awei.m_9236_() instanceof ServerLevel level)) return;
        if (speakCooldown > 0) speakCooldown--;
        // giveUp resets restTicks to 5 on every tick the target is set, so work resumes five ticks
        // after it clears. The speech cooldown keeps counting down meanwhile.
        if (awei.m_5448_() != null) { giveUp(); return; } // a threat outranks chores
        if (restTicks > 0) { restTicks--; return; }
        if (task == Task.IDLE) { chooseTask(level); return; }
        // Running out ends the task with no rest, however far she got. A lost spot ends it the
        // same way.
        if (--taskTicks <= 0 || spot == null) { finish(0); return; }
        switch (task) {
            case HARVEST -> tickHarvest(level);
            case PLANT -> tickPlant(level);
            case TILL -> tickTill(level);
            case GATHER -> tickGather(level);
            case FISH -> tickFish(level);
            case STORE -> tickStore(level);
            default -> finish(0);
        }
    }

    /** True while she is mid-task (not wandering/idle). */
    public boolean isBusy() {
        return task != Task.IDLE;
    }

    /** The task she is currently on. */
    public Task task() {
        return task;
    }

    private void chooseTask(ServerLevel level) {
        // All work is centred on her home; without one she just rests.
        BlockPos home = awei.home();
        if (home == null) { restTicks = 40; return; }
        int r = MemeConfig.INSTANCE.aweiWorkRadius.get();
        // Sometimes go fishing first when there is water nearby, so she doesn't only farm.
        var fishSpot = findFishingSpot(level, home, r);
        // One roll in four puts fishing ahead of every other chore. fishSpot is searched once here
        // and reused by the lower-priority fishing check below.
        if (MemeConfig.INSTANCE.aweiFishing.get() && fishSpot != null && awei.m_217043_().m_188503_(4) == 0) {
            // Fishing gets 1200 ticks instead of TASK_TIMEOUT because one cast alone can wait up
            // to 319 ticks after the walk to the shore.
            start(Task.FISH, fishSpot, 1200); return;
        }
        var ripe = findRipe(level, home, r);
        // Priority: harvest, then plant or till (only with a plantable seed in the bag), then
        // banking, then fishing, then grass.
        if (ripe != null) { start(Task.HARVEST, ripe, TASK_TIMEOUT); return; }
        var seed = firstSeed();
        if (seed != null) {
            var plot = findPlantSpot(level, home, r);
            if (plot != null) { start(Task.PLANT, plot, TASK_TIMEOUT); return; }
            var dirt = findTillable(level, home, r);
            // Tilling is chosen only when no plantable spot exists, so a freshly tilled block gets
            // planted on a later pass.
            if (dirt != null) { start(Task.TILL, dirt, TASK_TIMEOUT); return; }
        }
        // Carrying things? Bank them in a container near home.
        if (!bag.m_128456_()) {
            // The container search uses a fixed radius of 12, not the configured work radius.
            var container = findContainer(level, home, 12);
            if (container != null) { start(Task.STORE, container, TASK_TIMEOUT); return; }
        }
        // Fishing outranks grass-pulling.
        if (MemeConfig.INSTANCE.aweiFishing.get() && fishSpot != null) {
            start(Task.FISH, fishSpot, 1200); return;
        }
        if (!bagIsFull()) {
            var grass = findGrass(level, home, r);
            if (grass != null) { start(Task.GATHER, grass, TASK_TIMEOUT); return; }
        }
        // Nothing to do: rest for a while before the next look around, and comment on it sometimes.
        restTicks = 60 + awei.m_217043_().m_188503_(80);
        // A full, non-empty bag always tries to speak, otherwise one time in three. Both still
        // pass through the speech cooldown.
        if (this.bagIsFull() && this.bagTotal() > 0) {
            this.speakWork(level);
        } else {
            // Small chance to speak even when not full, to keep the chatter natural.
            if (awei.m_217043_().m_188503_(3) == 0) speakWork(level);
        }
    }

    private void start(Task next, BlockPos where, int ticks) {
        task = next;
        spot = where.m_7949_();
        // Clearing stand makes FISH look for a shore afresh. repathIn = 0 makes the first walkTo
        // issue a path at once, and fishWait = 0 makes the first tick at the bank cast.
        stand = null;
        taskTicks = ticks;
        repathIn = 0;
        fishWait = 0;
        // Any other task puts back a rod issued for an earlier fishing trip.
        if (next == Task.FISH) equipRod(); else unequipRod();
    }

    private void finish(int rest) {
        task = Task.IDLE;
        spot = null;
        stand = null;
        restTicks = rest;
        unequipRod();
    }

    /** Drops the current task while she has a target, with only a short rest. */
    private void giveUp() {
        task = Task.IDLE;
        spot = null;
        stand = null;
        restTicks = 5;
        unequipRod();
    }

    public boolean rodIssued() {
        return rodIssued;
    }

    /**
     * She brings her own rod to the water - but only into a hand that is empty. If her
     * hands are full she simply fishes bare-handed, rather than hiding whatever she was
     * carrying.
     */
    private void equipRod() {
        // Guards against handing out a second rod. rodHand records which hand got it, so
        // unequipRod clears that same hand.
        if (rodIssued) return;
        if (awei.m_21205_().m_41619_()) {
            awei.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42523_));
            rodIssued = true; rodHand = InteractionHand.MAIN_HAND;
        } else if (awei.m_21206_().m_41619_()) {
            awei.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42523_));
            rodIssued = true; rodHand = InteractionHand.OFF_HAND;
        }
    }

    private void unequipRod() {
        if (!rodIssued) return;
        // Only clear the hand if it still holds a fishing rod - never whatever else now occupies it.
        if (awei.m_21120_(rodHand).m_150930_(Items.f_42523_)) {
            awei.m_21008_(rodHand, ItemStack.f_41583_);
        }
        rodIssued = false;
        // Back to the default so a stale hand is never reused.
        rodHand = InteractionHand.MAIN_HAND;
    }

    // ---- tasks -------------------------------------------------------------------

    private void tickHarvest(ServerLevel level) {
        BlockPos pos = spot;
        // Ripeness is rechecked every tick, so a crop that changes while she walks ends the task.
        if (pos == null || !isRipe(level.m_8055_(pos))) { finish(0); return; }
        if (!walkTo(pos)) return;
        harvest(level, pos);
        finish(10);
    }

    private static boolean isRipe(BlockState state) {
        if (state.m_60713_(Blocks.f_50186_)) return true;
        return state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state);
    }

    private void harvest(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Read before the block is broken, since the state at pos changes afterwards. seedOf knows
        // four crops while cropOf knows six, so the other two can be sown by PLANT but are never
        // replanted here.
        Item seedItem = seedOf(state);

        List<ItemStack> drops = Block.m_49874_(state, level, pos, null, awei, ItemStack.f_41583_);
        // The drops go into the bag, and the replant below takes its seed from there.
        level.m_46961_(pos, false);
        // Replanting draws on the bag. If she holds none of that seed once the drops are stored,
        // for example because it overflowed a full bag, the spot is left empty.
        for (ItemStack d : drops) {
            store(level, d, pos);
        }
        // Immediately replant from the bag if she carries that crop's seed.
        if (seedItem != null && count(seedItem) > 0 && level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_)) {
            Block crop = cropOf(seedItem);
            if (crop != null) {
                level.m_46597_(pos, crop.m_49966_());
                take(seedItem, 1);
            }
        }
        level.m_5594_(null, pos, SoundEvents.f_11838_, SoundSource.NEUTRAL, 0.7f, 1.0f);
        this.speakWork(level);
    }

    private void tickPlant(ServerLevel level) {
        BlockPos pos = spot;
        if (pos == null || !isPlantSpot(level, pos)) { finish(0); return; }
        if (!walkTo(pos)) return;
        Item seed = firstSeed();
        Block crop = seed == null ? null : cropOf(seed);
        // The bag is checked again on arrival because it may have changed while she walked.
        if (crop == null || count(seed) <= 0) { finish(0); return; }
        level.m_46597_(pos, crop.m_49966_());
        take(seed, 1);
        level.m_5594_(null, pos, SoundEvents.f_11839_, SoundSource.NEUTRAL, 0.7f, 1.0f);
        finish(8);
    }

    private static boolean isPlantSpot(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_);
    }

    private void tickTill(ServerLevel level) {
        BlockPos pos = spot;
        if (pos == null || !isTillable(level, pos)) { finish(0); return; }
        if (!walkTo(pos)) return;
        level.m_46597_(pos, Blocks.f_50093_.m_49966_());
        level.m_5594_(null, pos, SoundEvents.f_11955_, SoundSource.NEUTRAL, 0.6f, 1.0f);
        level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0,
                pos.m_123343_() + 0.5, 3, 0.3, 0.2, 0.3, 0.0);
        finish(8);
    }

    private static boolean isTillable(ServerLevel level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        if (!s.m_60713_(Blocks.f_50493_) && !s.m_60713_(Blocks.f_50440_)) return false;
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        if (level.m_8055_(pos.m_7495_()).m_60795_()) return false;
        return hasWaterNearby(level, pos);
    }

    /** Only till where there is water within 4 blocks, at the same level or one above. */
    private static boolean hasWaterNearby(ServerLevel level, BlockPos pos) {
        // A 9 x 9 square at the same height and one above: up to 162 block reads per candidate.
        // scanAdvanced runs this for each position it probes.
        for (int dx = -4; dx <= 4; dx++)
            for (int dz = -4; dz <= 4; dz++) {
                if (level.m_8055_(pos.m_7918_(dx, 0, dz)).m_60713_(Blocks.f_49990_)
                        || level.m_8055_(pos.m_7918_(dx, 1, dz)).m_60713_(Blocks.f_49990_)) return true;
            }
        return false;
    }

    private void tickGather(ServerLevel level) {
        BlockPos pos = spot;
        if (pos == null || !isGatherable(level.m_8055_(pos))) { finish(0); return; }
        if (!walkTo(pos)) return;
        BlockState state = level.m_8055_(pos);
        List<ItemStack> drops = Block.m_49874_(state, level, pos, null, awei, ItemStack.f_41583_);
        level.m_46961_(pos, false);
        for (ItemStack d : drops) store(level, d, pos);
        finish(6);
    }

    private static boolean isGatherable(BlockState state) {
        return state.m_60713_(Blocks.f_50034_) || state.m_60713_(Blocks.f_50359_)
                || state.m_60713_(Blocks.f_50035_) || state.m_60713_(Blocks.f_50360_);
    }

    private void tickFish(ServerLevel level) {
        BlockPos water = spot;
        if (water == null || !level.m_8055_(water).m_60713_(Blocks.f_49990_)) { finish(0); return; }
        if (stand == null) {
            stand = findShore(level, water);
            // No shore beside this water: rest 40 ticks before choosing again.
            if (stand == null) { finish(40); return; }
        }
        // While she is off the bank the cast timer is paused, because this returns before fishWait
        // counts down.
        if (!walkTo(stand)) return;
        // Face the water once we are parked on the bank.
        Vec3 facing = Vec3.m_82512_(water);
        awei.m_21563_().m_24950_(facing.f_82479_, facing.f_82480_, facing.f_82481_, 20.0f, 20.0f);

        // fishWait is 0 on arrival, so the first tick at the bank casts. The wait is set to
        // 120..319 ticks and nothing else happens on that tick.
        if (fishWait <= 0) {
            fishWait = 120 + awei.m_217043_().m_188503_(200); // 6-16s per cast
            level.m_5594_(null, awei.m_20183_(), SoundEvents.f_11941_,
                    SoundSource.NEUTRAL, 0.6f, 1.0f);
            // Occasional remark while she waits - quiet enough not to spam the channel.
            if (awei.m_217043_().m_188503_(2) == 0) this.speakWork(level);
            return;
        }
        if (--fishWait <= 0) {
            catchFish(level, water);
            finish(20);
        } else if (fishWait % 40 == 0) {
            level.m_8767_(ParticleTypes.f_123816_, facing.f_82479_, facing.f_82480_ + 0.2, facing.f_82481_,
                    4, 0.25, 0.05, 0.25, 0.0);
        }
    }

    private void catchFish(ServerLevel level, BlockPos water) {
        LootTable table = level.m_7654_().m_278653_()
                .m_278676_(BuiltInLootTables.f_78720_);
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(water))
                .m_287286_(LootContextParams.f_81463_, ItemStack.f_41583_)
                .m_287289_(LootContextParams.f_81455_, awei)
                .m_287235_(LootContextParamSets.f_81414_);
        for (ItemStack catchItem : table.m_287195_(params)) {
            // She keeps what she caught but, like everything else, cannot hoard all of it.
            store(level, catchItem, water.m_7494_());
        }
        level.m_5594_(null, awei.m_20183_(), SoundEvents.f_11940_,
                SoundSource.NEUTRAL, 0.8f, 1.0f);
        this.speakWork(level);
    }

    private void tickStore(ServerLevel level) {
        BlockPos chestPos = spot;
        if (chestPos == null) { finish(0); return; }
        // The container is looked up every tick, so one broken or replaced while she walks ends
        // the task.
        BlockEntity be = level.m_7702_(chestPos);
        if (!(be instanceof Container container)) { finish(0); return; }
        if (!walkTo(chestPos)) return;

        // Iterates a copy of the keys because entries are removed inside the loop. Keys that name
        // no item, or hold zero or less, are dropped from the bag.
        for (String key : new ArrayList<>(bag.m_128431_())) {
            Item item = itemOf(key);
            if (item == null) { bag.m_128473_(key); continue; }
            int n = bag.m_128451_(key);
            if (n <= 0) { bag.m_128473_(key); continue; }
            ItemStack offer = new ItemStack(item, n);
            int moved = insertInto(container, offer);
            int left = n - moved;
            if (left <= 0) bag.m_128473_(key); else bag.m_128405_(key, left);
        }
        container.m_6596_();
        level.m_5594_(null, chestPos, SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.6f, 0.9f);
        // Anything left over means the container ran out of room.
        if (!bag.m_128456_()) {
            this.speakWork(level);
        }
        finish(20);
    }

    /** Inserts as much of the stack as fits into a plain {@link Container}; returns how many moved. */
    private static int insertInto(Container container, ItemStack offer) {
        // Two passes so partial stacks are topped up before empty slots are used. Example: 50
        // offered, a matching slot holds 40, limit 64. Pass one adds 24, pass two puts 26 in the
        // first empty slot, and 50 is returned. The offer shrinks as it goes.
        int moved = 0;
        int size = container.m_6643_();
        // The slot limit is the smaller of the container's limit and the item's own stack size.
        int maxStack = Math.min(container.m_6893_(), offer.m_41741_());
        // First top up existing compatible stacks, then fill empty slots.
        for (int i = 0; i < size && !offer.m_41619_(); i++) {
            ItemStack slot = container.m_8020_(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, offer) && container.m_7013_(i, offer)) {
                int room = maxStack - slot.m_41613_();
                if (room > 0) {
                    int add = Math.min(room, offer.m_41613_());
                    slot.m_41769_(add);
                    offer.m_41774_(add);
                    moved += add;
                    container.m_6836_(i, slot);
                }
            }
        }
        for (int i = 0; i < size && !offer.m_41619_(); i++) {
            if (container.m_8020_(i).m_41619_() && container.m_7013_(i, offer)) {
                int add = Math.min(maxStack, offer.m_41613_());
                ItemStack placed = offer.m_41777_();
                placed.m_41764_(add);
                container.m_6836_(i, placed);
                offer.m_41774_(add);
                moved += add;
            }
        }
        return moved;
    }

    // ---- target search -----------------------------------------------------------

    @Nullable private BlockPos findRipe(ServerLevel level, BlockPos home, int r) {
        return scan(level, home, r, AweiWork::isRipe);
    }

    @Nullable private BlockPos findPlantSpot(ServerLevel level, BlockPos home, int r) {
        return scanAdvanced(level, home, r, pos -> isPlantSpot(level, pos));
    }

    @Nullable private BlockPos findTillable(ServerLevel level, BlockPos home, int r) {
        return scanAdvanced(level, home, r, pos -> isTillable(level, pos));
    }

    @Nullable private BlockPos findGrass(ServerLevel level, BlockPos home, int r) {
        return scan(level, home, r, AweiWork::isGatherable);
    }

    /** The nearest water block with a standable spot beside it to fish from. */
    @Nullable private BlockPos findFishingSpot(ServerLevel level, BlockPos home, int r) {
        return scanAdvanced(level, home, r,
                pos -> level.m_8055_(pos).m_60713_(Blocks.f_49990_) && findShore(level, pos) != null);
    }

    /** A standable spot beside the given water block: one above, level with it, or one below. */
    @Nullable private BlockPos findShore(ServerLevel level, BlockPos water) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = water.m_121945_(d);
            // Prefer standing one above the water's side, then level, then one below.
            if (isStandable(level, side.m_7494_())) return side.m_7494_();
            if (isStandable(level, side)) return side;
            if (isStandable(level, side.m_7495_())) return side.m_7495_();
        }
        return null;
    }

    private static boolean isStandable(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && !level.m_8055_(pos.m_7495_()).m_60795_()
                && level.m_8055_(pos.m_7495_()).m_60819_().m_76178_();
    }

    @Nullable private BlockPos findContainer(ServerLevel level, BlockPos home, int r) {
        return scanAdvanced(level, home, r, pos -> level.m_7702_(pos) instanceof Container);
    }

    /**
     * Search rings of growing radius around home, from two blocks above to three below,
     * for a block matching the predicate, giving up after a fixed budget of probes so one
     * search can't stall the server thread.
     */
    @Nullable private BlockPos scan(ServerLevel level, BlockPos home, int r,
            Predicate<BlockState> test) {
        return scanAdvanced(level, home, r, pos -> test.test(level.m_8055_(pos)));
    }

    /**
     * Searches nearest-first by square ring (Chebyshev distance 1..r), and within each column from
     * two above home down to three below. The first match wins. Ring d holds 8*d columns of 6
     * heights, so rings 1..r cost 24*r*(r+1) probes. With r = 31 that is 23808, which fits the
     * budget; from r = 32 the outer rings are cut off and the search returns null.
     */
    @Nullable private BlockPos scanAdvanced(ServerLevel level, BlockPos home, int r,
            Predicate<BlockPos> test) {
        int budget = SCAN_BUDGET;
        // Starting at 1 means home's own column is never probed.
        for (int dist = 1; dist <= r; dist++) {
            for (int dx = -dist; dx <= dist; dx++) {
                for (int dz = -dist; dz <= dist; dz++) {
                    // Every ring still walks the full square, but only ring cells are probed and
                    // counted.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != dist) continue; // ring only
                    for (int dy = 2; dy >= -3; dy--) {
                        // The budget is spent before the probe, so at most SCAN_BUDGET - 1
                        // positions are tested.
                        if (--budget <= 0) return null;
                        BlockPos pos = home.m_7918_(dx, dy, dz);
                        if (test.test(pos)) return pos;
                    }
                }
            }
        }
        return null;
    }

    // ---- movement ----------------------------------------------------------------

    /** Walk toward a work spot, and report whether she is close enough to act. */
    private boolean walkTo(BlockPos target) {
        double dx = awei.m_20185_() - (target.m_123341_() + 0.5);
        double dz = awei.m_20189_() - (target.m_123343_() + 0.5);
        double dy = Math.abs(awei.m_20186_() - target.m_123342_());
        // Arrival means the horizontal distance to the block centre is within REACH (compared
        // squared) and the vertical gap is at most 2. Navigation is stopped on arrival.
        if (dx * dx + dz * dz <= REACH * REACH && dy <= 2.0) {
            awei.m_21573_().m_26573_();
            return true;
        }
        // The path is reissued every 10 ticks, or sooner when the navigator check passes, so a
        // stalled route is retried.
        if (--repathIn <= 0 || awei.m_21573_().m_26571_()) {
            repathIn = 10;
            awei.m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(),
                    target.m_123343_() + 0.5, WALK_SPEED);
        }
        return false;
    }

    // ---- the bag (NBT item key -> count) ------------------------------------------

    public CompoundTag tag() {
        // This is the live bag, so a caller's changes change her inventory.
        return bag;
    }

    public boolean bagIsEmpty() {
        return bag.m_128456_();
    }

    public boolean bagIsFull() {
        // Full counts distinct types, not units. Nine types of one item each is full: no new type
        // fits, while held types still take up to 64.
        return bag.m_128431_().size() >= BAG_TYPES;
    }

    /** Total units she is carrying, across all types. */
    public int bagTotal() {
        int sum = 0;
        for (String key : bag.m_128431_()) sum += bag.m_128451_(key);
        return sum;
    }

    public int count(Item item) {
        return bag.m_128451_(keyOf(item));
    }

    public boolean take(Item item, int amount) {
        String key = keyOf(item);
        int have = bag.m_128451_(key);
        // A short bag is left untouched and reports false. Taking the exact count removes the key,
        // so an empty type holds no slot.
        if (have < amount) return false;
        if (have == amount) bag.m_128473_(key); else bag.m_128405_(key, have - amount);
        return true;
    }

    /**
     * Add items to the bag. Only what fits under the type/stack caps is taken; the rest
     * is dropped at {@code dropAt}. Returns how many were dropped.
     */
    public int store(ServerLevel level, ItemStack stack, BlockPos dropAt) {
        ItemStack offer = stack.m_41777_();
        String key = keyOf(offer.m_41720_());
        // Only a fixed number of distinct types may be held.
        Set<String> heldKeys = bag.m_128431_();
        boolean known = heldKeys.contains(key);
        int have = bag.m_128451_(key);
        // Room left in an existing type, or a fresh stack if there is a free type slot.
        int room;
        // Example: 60 of a type held and 10 offered gives room 4, so 4 are kept and 6 dropped, and
        // 6 is returned. A new type while nine are held gets room 0 and is dropped whole. A count
        // above BAG_STACK gives negative room, which accepts nothing.
        if (known) {
            room = BAG_STACK - have;
        } else if (heldKeys.size() < BAG_TYPES) {
            room = BAG_STACK;
        } else {
            room = 0;
        }
        int accept = Math.min(room, offer.m_41613_());
        if (accept > 0) {
            bag.m_128405_(key, have + accept);
            offer.m_41774_(accept);
        }
        if (!offer.m_41619_()) {
            Block.m_49840_(level, dropAt, offer);
            return offer.m_41613_();
        }
        return 0;
    }

    /** The bag contents as item stacks. */
    public List<ItemStack> contents() {
        List<ItemStack> out = new ArrayList<>();
        for (String key : bag.m_128431_()) {
            Item item = itemOf(key);
            int n = bag.m_128451_(key);
            if (item != null && n > 0) out.add(new ItemStack(item, n));
        }
        return out;
    }

    public void clear() {
        // Empties the bag through its key set.
        bag.m_128431_().clear();
    }

    public void load(CompoundTag tag) {
        bag.m_128431_().clear();
        // Replaces the bag wholesale; every value is read back as an int.
        for (String key : tag.m_128431_()) bag.m_128405_(key, tag.m_128451_(key));
    }

    // ---- farming tables ----------------------------------------------------------

    /** The first seed item currently in her bag that she knows how to plant. */
    @Nullable public Item firstSeed() {
        // The first match follows the tag's key order, not the amount held.
        for (String key : bag.m_128431_()) {
            Item item = itemOf(key);
            if (item != null && cropOf(item) != null && bag.m_128451_(key) > 0) return item;
        }
        return null;
    }

    @Nullable public static Block cropOf(Item seed) {
        if (seed == Items.f_42404_) return Blocks.f_50092_;
        if (seed == Items.f_42733_) return Blocks.f_50444_;
        if (seed == Items.f_42619_) return Blocks.f_50249_;
        if (seed == Items.f_42620_) return Blocks.f_50250_;
        if (seed == Items.f_42578_) return Blocks.f_50190_;
        if (seed == Items.f_42577_) return Blocks.f_50189_;
        return null;
    }

    @Nullable public static Item seedOf(BlockState state) {
        Block b = state.m_60734_();
        if (b == Blocks.f_50092_) return Items.f_42404_;
        if (b == Blocks.f_50444_) return Items.f_42733_;
        if (b == Blocks.f_50249_) return Items.f_42619_;
        if (b == Blocks.f_50250_) return Items.f_42620_;
        return null;
    }

    // ---- item keys ---------------------------------------------------------------

    public static String keyOf(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        // Items without a registry id all share the key "air".
        return id == null ? "air" : id.toString();
    }

    @Nullable public static Item itemOf(String key) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(key)); // a bare path is minecraft:
    }

    // ---- utterances --------------------------------------------------------------

    private void speakWork(ServerLevel level) {
        if (speakCooldown > 0) return;
        // Every utterance in this class goes through here, so they all share one cooldown.
        speakCooldown = 240; // 12s
        awei.speak(QuoteChannel.WORK);
    }
}
