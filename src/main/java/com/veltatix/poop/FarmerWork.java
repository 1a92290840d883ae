package com.veltatix.poop;

import com.veltatix.config.MemeConfig;
import com.veltatix.entity.PoopEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Farmer villagers at work: hauling poop, cooking, and handing out bread.
 *
 * <ul>
 *   <li><b>Hauling:</b> pick up a poop in range, carry it to the nearest composter
 *       and raise the composter's level; a full composter is emptied into
 *       bone meal when harvesting is enabled.</li>
 *   <li><b>Food:</b> vegetables from the farmer's inventory are cooked into bread.</li>
 *   <li><b>Gifts:</b> bread is either thrown at a nearby player or handed to a
 *       villager or hungry mob nearby. Iron golems get an item placed in their hand.</li>
 * </ul>
 *
 * <p>Every tick the farmer is tagged {@code veltatix:farmer_no_fear}.
 * All gated by {@link MemeConfig#farmerWork}.</p>
 */
@Mod.EventBusSubscriber(modid = "veltatix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FarmerWork {

    private FarmerWork() {}

    private static final String TAG_CARRYING = "veltatix:farmer_carrying";
    private static final String TAG_NEXT     = "veltatix:farmer_next";
    private static final String TAG_NO_FEAR  = "veltatix:farmer_no_fear";

    private static final int THINK = 20;

    /** True for farmer villagers — used by the ticker and by {@link #isFearless}. */
    public static boolean isFarmer(Villager villager) {
        // Profession is compared by identity against the registered farmer profession.
        return villager.m_7141_().m_35571_() == VillagerProfession.f_35590_;
    }

    /** Fear exemption check: a farmer villager while farmer work is enabled. */
    public static boolean isFearless(LivingEntity entity) {
        // Also requires farmerWork to be on, so turning it off ends the exemption even though the
        // tag stays in the villager's data.
        return entity instanceof Villager villager
                && isFarmer(villager) && MemeConfig.INSTANCE.farmerWork.get();
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (villager.m_9236_().f_46443_) return;
        if (!MemeConfig.INSTANCE.farmerWork.get() || !isFarmer(villager)) return;
        // Past the client-side return, the level is treated as a ServerLevel.
        tick((ServerLevel) villager.m_9236_(), villager);
    }

    private static void tick(ServerLevel level, Villager villager) {
        CompoundTag data = villager.getPersistentData();
        // Written on every tick, including ticks skipped by the think throttle below.
        data.m_128379_(TAG_NO_FEAR, true);

        long now = level.m_46467_();
        if (now < data.m_128454_(TAG_NEXT)) return;
        // The next slot is booked before any work, so every return below still waits THINK (20)
        // ticks before the farmer acts again.
        data.m_128356_(TAG_NEXT, now + THINK);

        // While carrying, the farmer never picks up another heap. If no composter is found, the
        // flag stays set and cooking and gifting run in its place until one turns up.
        if (data.m_128471_(TAG_CARRYING)) {
            if (deliverPoop(level, villager)) return;  // mid-delivery: the composter has the floor
        } else if (pickUpPoop(level, villager, data)) {
            return;                                    // on a poop errand
        }

        cook(level, villager);
        handOut(level, villager);
    }

    /** Walk to a poop in range and pick it up. */
    private static boolean pickUpPoop(ServerLevel level, Villager villager, CompoundTag data) {
        double radius = Math.max(4.0, MemeConfig.INSTANCE.farmerPoopRadius.get());
        List<PoopEntity> heaps = level.m_6443_(PoopEntity.class,
                villager.m_20191_().m_82400_(radius), PoopEntity::m_6084_);
        if (heaps.isEmpty()) return false;

        // The first heap in the list is chosen, not necessarily the closest.
        PoopEntity heap = heaps.get(0);
        villager.m_21573_().m_26519_(heap.m_20185_(), heap.m_20186_(), heap.m_20189_(), 1.0D);
        if (villager.m_20280_(heap) <= 4.0D) {
            heap.m_146870_();
            data.m_128379_(TAG_CARRYING, true);
            level.m_5594_(null, villager.m_20183_(), SoundEvents.f_12019_,
                    SoundSource.NEUTRAL, 0.7F, 1.3F);
            level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(),
                    villager.m_20186_() + 1.6, villager.m_20189_(), 4, 0.3, 0.2, 0.3, 0.0);
        }
        // Returns true even while still walking, so cooking and gifting wait as long as any heap
        // lies in range.
        return true;  // navigating to the heap is the whole tick
    }

    /** Walk to a composter and empty the load into it. */
    private static boolean deliverPoop(ServerLevel level, Villager villager) {
        // The delivery radius is at least 6, compared with at least 4 for pickup, so a composter
        // can be found a little farther away than a heap.
        double radius = Math.max(6.0, MemeConfig.INSTANCE.farmerPoopRadius.get());
        BlockPos composter = findComposter(level, villager, radius);
        if (composter == null) return false;  // no composter in reach: do other work instead

        villager.m_21573_().m_26519_(composter.m_123341_() + 0.5, composter.m_123342_(),
                composter.m_123343_() + 0.5, 1.0D);
        // Stays on the errand until within reach. The carry flag is only cleared on arrival.
        if (villager.m_20183_().m_123331_(composter) > 4.0D) return true;

        // Cleared before the level check, so any arrival ends the errand. With harvesting off, a
        // full composter keeps its level and the load is spent.
        villager.getPersistentData().m_128379_(TAG_CARRYING, false);

        BlockState state = level.m_8055_(composter);
        int filled = state.m_61143_(ComposterBlock.f_51913_);
        level.m_5594_(null, composter, SoundEvents.f_11765_, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.m_8767_(ParticleTypes.f_123748_, composter.m_123341_() + 0.5,
                composter.m_123342_() + 1.1, composter.m_123343_() + 0.5, 8, 0.3, 0.2, 0.3, 0.0);

        if (filled >= 8) {
            // Full composter: empty it and drop bone meal if harvesting is enabled.
            if (MemeConfig.INSTANCE.farmerHarvestComposter.get()) {
                level.m_46597_(composter, state.m_61124_(ComposterBlock.f_51913_, 0));
                ItemEntity meal = new ItemEntity(level, composter.m_123341_() + 0.5,
                        composter.m_123342_() + 1.0, composter.m_123343_() + 0.5,
                        new ItemStack(Items.f_42499_, 1 + villager.m_217043_().m_188503_(3)));
                meal.m_32060_();
                level.m_7967_(meal);
            }
        } else {
            // One load raises the level by one. At 7 it becomes 8, and the next delivery triggers
            // the full-composter branch.
            level.m_46597_(composter, state.m_61124_(ComposterBlock.f_51913_, filled + 1));
        }
        return true;
    }

    /** Nearest composter block in a box around the villager. */
    private static BlockPos findComposter(ServerLevel level, Villager villager, double radius) {
        BlockPos center = villager.m_20183_();
        // Only the horizontal extent follows the radius; the vertical span is always 3 below to 3
        // above. For example, radius 6 gives r = 6, a 13×7×13 box of 1183 positions scanned on
        // each think.
        int r = (int) Math.ceil(radius);
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-r, -3, -r), center.m_7918_(r, 3, r))) {
            if (!level.m_8055_(pos).m_60713_(Blocks.f_50715_)) continue;
            double dist = center.m_123331_(pos);
            // Strict "<" keeps the first of equally near composters in scan order.
            if (dist < bestDist) { bestDist = dist; best = pos.m_7949_(); }
        }
        return best;
    }

    /** Items a farmer cooks into bread. */
    private static final net.minecraft.world.item.Item[] VEGETABLES = {
            Items.f_42405_, Items.f_42619_, Items.f_42620_, Items.f_42732_
    };

    /** Vegetables → bread, whenever the farmer has enough of them. */
    private static void cook(ServerLevel level, Villager villager) {
        // The cost is at least 1, so a zero config cannot produce free bread.
        int cost = Math.max(1, MemeConfig.INSTANCE.farmerFoodFromVegetables.get());
        int veggies = 0;
        for (net.minecraft.world.item.Item veg : VEGETABLES) {
            veggies += villager.m_35311_().m_18947_(veg);
        }
        // The first pass only counts, so nothing is taken unless the full cost is on hand.
        if (veggies < cost) return;

        int left = cost;
        // Takes from VEGETABLES in array order. For example, a cost of 4 with 1 of the first item
        // and 5 of the second takes 1, then 3. Each call bakes one loaf at most.
        for (net.minecraft.world.item.Item veg : VEGETABLES) {
            while (left > 0 && villager.m_35311_().m_18947_(veg) > 0) {
                takeOne(villager, veg);
                left--;
            }
            if (left <= 0) break;
        }
        ItemStack loaf = new ItemStack(Items.f_42406_);
        if (!villager.m_35311_().m_19173_(loaf).m_41619_()) {
            // Inventory full: the loaf is dropped next to the farmer.
            ItemEntity drop = new ItemEntity(level, villager.m_20185_(), villager.m_20186_() + 1.0,
                    villager.m_20189_(), loaf);
            level.m_7967_(drop);
        }
        level.m_5594_(null, villager.m_20183_(), SoundEvents.f_12567_,
                SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    /** One bread gift per call at most: a throw at a player, a handout, or an item for an iron golem. */
    private static void handOut(ServerLevel level, Villager villager) {
        // Without bread there is nothing to give, so no search or walking happens.
        if (villager.m_35311_().m_18947_(Items.f_42406_) <= 0) return;

        double radius = Math.max(4.0, MemeConfig.INSTANCE.farmerGiftRadius.get());
        List<Player> players = level.m_6443_(Player.class,
                villager.m_20191_().m_82400_(radius), Player::m_6084_);
        // takeBread is evaluated last, so bread leaves the inventory only when a player is present
        // and the roll succeeds. If the throw is skipped, the bread may go to a mob below.
        if (!players.isEmpty()
                && villager.m_217043_().m_188500_() < MemeConfig.INSTANCE.farmerThrowChance.get()
                && takeBread(villager)) {
            throwAt(level, villager, players.get(0));
            return;
        }

        // Otherwise: the first villager or hungry mob in range, else the first mob found.
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class,
                villager.m_20191_().m_82400_(radius),
                e -> e != villager && e.m_6084_() && !(e instanceof Player));
        LivingEntity recipient = null;
        boolean hungry = false;
        // A villager or hungry mob wins at once and counts as hungry, so villagers skip the
        // gift-chance roll. Otherwise the first candidate is kept as a fallback.
        for (LivingEntity candidate : nearby) {
            if (candidate instanceof Villager || Hunger.isHungry(candidate)) {
                recipient = candidate;
                hungry = true;
                break;
            }
            if (recipient == null) recipient = candidate;
        }
        if (recipient == null) return;

        // Someone who isn't hungry only gets bread by chance.
        if (!hungry && villager.m_217043_().m_188500_() >= MemeConfig.INSTANCE.farmerGiftChance.get()) {
            return;
        }

        villager.m_21573_().m_26519_(recipient.m_20185_(), recipient.m_20186_(), recipient.m_20189_(), 1.0D);
        // The distance check comes before takeBread, so bread is only removed once the recipient
        // is reached.
        if (villager.m_20280_(recipient) > 6.0D) return; // walking over is the whole tick
        if (!takeBread(villager)) return;

        // The bread is still taken from the inventory, even though the golem receives a different
        // item.
        if (recipient instanceof IronGolem golem) {
            // Iron golems get an item in hand instead of food.
            golem.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_41940_));
            golem.m_21508_(EquipmentSlot.MAINHAND);
            level.m_8767_(ParticleTypes.f_123750_, golem.m_20185_(), golem.m_20186_() + golem.m_20206_(),
                    golem.m_20189_(), 6, 0.4, 0.3, 0.4, 0.02);
            level.m_5594_(null, golem.m_20183_(), SoundEvents.f_12009_,
                    SoundSource.NEUTRAL, 0.8F, 1.2F);
        } else {
            Hunger.addSatiety(recipient, 30);
            if (recipient instanceof Villager fed) {
                fed.m_35546_(fed.m_7809_() + 1);
            }
            level.m_8767_(ParticleTypes.f_123750_, recipient.m_20185_(),
                    recipient.m_20186_() + recipient.m_20206_(), recipient.m_20189_(), 4, 0.3, 0.2, 0.3, 0.02);
        }
    }

    /**
     * Removes one from the first matching slot only. Returns false when no slot matches.
     */
    private static boolean takeOne(Villager villager, net.minecraft.world.item.Item item) {
        SimpleContainer inv = villager.m_35311_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_150930_(item)) {
                inv.m_7407_(i, 1);
                return true;
            }
        }
        return false;
    }

    private static boolean takeBread(Villager villager) {
        return takeOne(villager, Items.f_42406_);
    }

    /** Throws a loaf toward the middle of the player's body. */
    private static void throwAt(ServerLevel level, Villager villager, Player target) {
        ItemEntity loaf = new ItemEntity(level, villager.m_20185_(),
                villager.m_20186_() + villager.m_20206_() * 0.7, villager.m_20189_(),
                new ItemStack(Items.f_42406_));
        // The aim line starts at the loaf's spawn height (70% of the villager's height) and ends
        // at half the player's height.
        net.minecraft.world.phys.Vec3 toward = new net.minecraft.world.phys.Vec3(
                target.m_20185_() - villager.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5 - (villager.m_20186_() + villager.m_20206_() * 0.7),
                target.m_20189_() - villager.m_20189_())
                .m_82541_().m_82490_(0.85D).m_82520_(0.0D, 0.12D, 0.0D);
        loaf.m_20256_(toward);
        loaf.m_32060_();
        level.m_7967_(loaf);
        level.m_5594_(null, villager.m_20183_(), SoundEvents.f_12473_,
                SoundSource.NEUTRAL, 0.8F, 1.2F);
        target.m_5661_(Component.m_237115_("message.veltatix.farmer.gift"), true);
    }
}
