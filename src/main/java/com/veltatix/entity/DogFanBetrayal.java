/*
 * Turns wolves marked as a boss's fans against that boss after a delay. markAsFan stores a fan
 * flag, the boss's UUID and a due time in the wolf's persistent data. The tick handler runs only
 * outside the client side and staggers its checks per wolf. After a chain of gates it hands off to
 * betray, which sets the turned flag so later ticks skip that wolf. findBoss turns the stored UUID
 * back into a boss in the given level.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.quote.QuoteChannel;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "veltatix")
public final class DogFanBetrayal {
	public static final String KEY_FAN = "veltatix:dog_fan";
	public static final String KEY_BOSS = "veltatix:fan_boss";
	public static final String KEY_BETRAY_AT = "veltatix:fan_betray";
	public static final String KEY_TURNED = "veltatix:fan_turned";

	private static final int CHECK_INTERVAL = 40;
	private static final double MAX_DISTANCE = 24.0D;

	private DogFanBetrayal() {
	}

	public static void markAsFan(Wolf wolf, SunXiaoChuanEntity boss) {
		CompoundTag tag = wolf.getPersistentData();
		tag.m_128379_(KEY_FAN, true);
		tag.m_128362_(KEY_BOSS, boss.m_20148_());
		// The due time is the level time at marking plus the configured delay, e.g. time 1000 with
		// a delay of 600 makes the wolf eligible from 1600 on.
		tag.m_128356_(KEY_BETRAY_AT, wolf.m_9236_().m_46467_() + MemeConfig.INSTANCE.dogFanBetrayDelay.get());
	}

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		if (!(event.getEntity() instanceof Wolf wolf) || wolf.m_9236_().m_5776_()) {
			return;
		}

		CompoundTag tag = wolf.getPersistentData();
		if (!tag.m_128471_(KEY_FAN) || tag.m_128471_(KEY_TURNED)) {
			return;
		}

		// Adding the wolf's id spreads wolves over different ticks, so each one checks once every
		// 40 ticks, e.g. id 7 checks when time plus 7 is a multiple of 40.
		if ((wolf.m_9236_().m_46467_() + wolf.m_19879_()) % CHECK_INTERVAL != 0L) {
			return;
		}
		if (!MemeConfig.INSTANCE.dogFanBetrayal.get()) {
			return;
		}
		if (wolf.m_9236_().m_46467_() < tag.m_128454_(KEY_BETRAY_AT)) {
			return;
		}

		// A wolf that already has a living target is left alone until that target is gone or dead.
		LivingEntity target = wolf.m_5448_();
		if (target != null && target.m_6084_()) {
			return;
		}

		if (!(wolf.m_9236_() instanceof ServerLevel level)) {
			return;
		}
		SunXiaoChuanEntity boss = findBoss(level, tag.m_128342_(KEY_BOSS));
		if (boss == null || !boss.m_6084_()) {
			return;
		}
		// The boss must be within 24 blocks of the wolf, otherwise the check waits for the next
		// interval.
		if (boss.m_20270_(wolf) > MAX_DISTANCE) {
			return;
		}

		// The check goes on only when the roll is below the configured chance, so a chance of 0.25
		// passes on about a quarter of eligible checks; a failed roll is retried 40 ticks later.
		if (wolf.m_217043_().m_188500_() >= MemeConfig.INSTANCE.dogFanBetrayChance.get()) {
			return;
		}

		betray(level, wolf, boss, tag);
	}

	private static void betray(ServerLevel level, Wolf wolf, SunXiaoChuanEntity boss, CompoundTag tag) {
		// Setting the flag first makes the tick handler's early return exclude this wolf from then
		// on.
		tag.m_128379_(KEY_TURNED, true);
		wolf.m_6710_(boss);
		wolf.m_6925_(boss.m_20148_());
		wolf.m_6825_();

		level.m_5594_(null, wolf.m_20183_(), SoundEvents.f_12619_, SoundSource.NEUTRAL, 1.2F, 0.9F);
		boss.speak(QuoteChannel.SPECIAL, 24.0D);
	}

	public static SunXiaoChuanEntity findBoss(ServerLevel level, UUID uuid) {
		// Returns null when no UUID was stored, or when the entity found is missing or is not a
		// SunXiaoChuanEntity.
		if (uuid == null) {
			return null;
		}
		Entity entity = level.m_8791_(uuid);
		if (entity instanceof SunXiaoChuanEntity boss) {
			return boss;
		}
		return null;
	}
}
