/*
 * A throwable firecracker with two modes, picked by the planted flag. Made by throwAt, it flies as
 * a normal projectile and on impact damages and knocks back living entities within 3 blocks, then
 * removes itself. Made by plant on a PoopEntity, it holds still and counts down a 160-tick fuse
 * while a poop stays within reach. When the fuse runs out it removes itself and the poop, then
 * deals a wider blast that also applies stench. The planted flag and fuse are saved and loaded
 * with the entity, so a planted fuse carries over a reload.
 */
package com.veltatix.entity;

import com.veltatix.config.MemeConfig;
import com.veltatix.registry.ModEffects;
import com.veltatix.registry.ModEntities;
import com.veltatix.registry.ModItems;
import com.veltatix.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FirecrackerEntity extends ThrowableItemProjectile {

	/**
	 * Eight seconds at 20 ticks per second; the count only goes down while planted.
	 */
	public static final int POOP_FUSE_TICKS = 20 * 8;
	public static final double POOP_RADIUS = 4.0D;
	public static final float POOP_DAMAGE = 3.0F;

	private static final double THROW_RADIUS = 3.0D;
	private static final float THROW_DAMAGE = 4.0F;
	private static final double KNOCKBACK = 0.45D;
	/**
	 * Margin added around the bounding box when searching for the poop that keeps a planted fuse
	 * burning.
	 */
	private static final double HOST_SEARCH = 1.0D;

	/**
	 * Chooses between normal flight and the stationary fuse countdown in the tick, hit and save
	 * handlers.
	 */
	private boolean planted;
	private int fuse;

	public FirecrackerEntity(EntityType<? extends FirecrackerEntity> type, Level level) {
		super(type, level);
	}

	public FirecrackerEntity(EntityType<? extends FirecrackerEntity> type, LivingEntity shooter, Level level) {
		super(type, shooter, level);
	}

	public FirecrackerEntity(EntityType<? extends FirecrackerEntity> type, double x, double y, double z, Level level) {
		super(type, x, y, z, level);
	}

	@Override
	protected Item m_7881_() {
		return ModItems.BIANPAO.get();
	}

	public static FirecrackerEntity throwAt(Level level, LivingEntity shooter, ItemStack stack) {
		FirecrackerEntity firecracker = new FirecrackerEntity(ModEntities.FIRECRACKER.get(), shooter, level);
		firecracker.m_37446_(stack.m_255036_(1));
		firecracker.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0F, 1.1F, 1.0F);
		return firecracker;
	}

	public static FirecrackerEntity plant(Level level, PoopEntity poop, @Nullable LivingEntity owner) {
		FirecrackerEntity firecracker = new FirecrackerEntity(ModEntities.FIRECRACKER.get(), level);
		// Sits 0.36 above the poop's base position.
		firecracker.m_6034_(poop.m_20185_(), poop.m_20186_() + 0.36D, poop.m_20189_());
		firecracker.m_37446_(new ItemStack(ModItems.BIANPAO.get()));
		firecracker.planted = true;
		firecracker.fuse = POOP_FUSE_TICKS;
		firecracker.m_20242_(true);
		firecracker.m_20256_(Vec3.f_82478_);
		if (owner != null) {
			firecracker.m_5602_(owner);
		}
		return firecracker;
	}

	public boolean isPlanted() {
		return planted;
	}

	@Override
	public void m_8119_() {
		if (!this.planted) {
			super.m_8119_();
			return;
		}

		// Velocity is cleared before the parent tick so the planted firecracker stays where it was
		// put.
		this.m_20256_(Vec3.f_82478_);
		this.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
		super.m_8119_();

		if (!(this.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		PoopEntity host = this.host(level);
		// If the poop is gone, the firecracker vanishes without exploding.
		if (host == null) {
			this.m_146870_();
			return;
		}

		this.fuse--;
		// Smoke puffs once every 5 ticks, e.g. from a fuse of 160 they appear at 155, 150 and so
		// on down to 0.
		if (this.fuse % 5 == 0) {
			level.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(), 1,
					0.05D, 0.05D, 0.05D, 0.005D);
		}
		if (this.fuse <= 0) {
			this.detonatePoop(level, host);
		}
	}

	@Nullable
	private PoopEntity host(ServerLevel level) {
		List<PoopEntity> found = level.m_45976_(PoopEntity.class, this.m_20191_().m_82400_(HOST_SEARCH));
		// When several poops are in range, the first one in the list is used.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	protected void m_6532_(HitResult result) {
		// A planted firecracker ignores impacts and explodes only when its fuse runs out.
		if (this.planted) {
			return;
		}
		if (!(this.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		DamageSource source = this.explosionSource();
		this.areaEffect(level, source, this.m_20182_(), THROW_RADIUS, THROW_DAMAGE, false);
		this.boom(level, this.m_20182_(), false);
		this.m_146870_();
	}

	private void detonatePoop(ServerLevel level, PoopEntity poop) {
		// The blast is centred 0.25 above the poop's base.
		Vec3 origin = new Vec3(poop.m_20185_(), poop.m_20186_() + 0.25D, poop.m_20189_());
		DamageSource source = this.explosionSource();

		poop.m_146870_();
		// Once discarded, the firecracker stops ticking, so the fuse cannot fire a second time.
		this.m_146870_();

		this.areaEffect(level, source, origin, POOP_RADIUS, POOP_DAMAGE, true);
		this.boom(level, origin, true);
	}

	private DamageSource explosionSource() {
		return this.m_269291_().m_269036_(this, this.m_19749_());
	}

	private void areaEffect(ServerLevel level, DamageSource source, Vec3 origin, double radius, float damage,
			boolean stinky) {
		// The query covers a cube and the distance check below trims it to a sphere, e.g. a target
		// offset (3, 3, 0) with radius 4 lies in the box but is about 4.24 away, so it is skipped.
		AABB box = new AABB(origin.f_82479_ - radius, origin.f_82480_ - radius, origin.f_82481_ - radius,
				origin.f_82479_ + radius, origin.f_82480_ + radius, origin.f_82481_ + radius);
		// Seconds become ticks, e.g. a setting of 10 gives 200 ticks of stench.
		int stenchTicks = 20 * MemeConfig.INSTANCE.stenchSeconds.get();

		for (LivingEntity target : level.m_45976_(LivingEntity.class, box)) {
			if (!target.m_6084_() || target.m_5833_()) {
				continue;
			}
			double dx = target.m_20185_() - origin.f_82479_;
			double dy = target.m_20186_() - origin.f_82480_;
			double dz = target.m_20189_() - origin.f_82481_;
			double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (distance > radius) {
				continue;
			}

			target.m_6469_(source, damage);

			// The push points straight away from the origin in the horizontal plane, 0.45 outward
			// and 0.25 up; a target almost exactly above or below the origin gets no push, because
			// it has no horizontal direction.
			double horizontal = Math.sqrt(dx * dx + dz * dz);
			if (horizontal > 0.0001D) {
				target.m_5997_(dx / horizontal * KNOCKBACK, 0.25D, dz / horizontal * KNOCKBACK);
				target.f_19864_ = true;
			}

			if (stinky) {
				target.m_7292_(new MobEffectInstance(ModEffects.STENCH.get(), stenchTicks, 0, false, true));
			}
		}
	}

	private void boom(ServerLevel level, Vec3 pos, boolean poop) {
		BlockPos at = BlockPos.m_274446_(pos);
		level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
		level.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 18, 0.35D, 0.35D, 0.35D,
				0.08D);
		if (poop) {
			level.m_8767_(ParticleTypes.f_123762_, pos.f_82479_, pos.f_82480_ + 0.3D, pos.f_82481_, 30, 0.8D, 0.5D,
					0.8D, 0.02D);
			level.m_5594_(null, at, ModSounds.FART_2.get(), SoundSource.NEUTRAL, 1.2F, 0.7F);
		}
		// The poop blast is louder and lower (volume 1.2, pitch 0.8) than a thrown hit (0.9, 1.5).
		level.m_5594_(null, at, SoundEvents.f_11913_, SoundSource.NEUTRAL, poop ? 1.2F : 0.9F, poop ? 0.8F : 1.5F);
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("Planted", this.planted);
		tag.m_128405_("Fuse", this.fuse);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.planted = tag.m_128471_("Planted");
		this.fuse = tag.m_128451_("Fuse");
		if (this.planted) {
			// A saved fuse of zero or less restarts the full 160-tick countdown instead of going
			// off right after loading.
			if (this.fuse <= 0) {
				this.fuse = POOP_FUSE_TICKS;
			}
			this.m_20242_(true);
			this.m_20256_(Vec3.f_82478_);
		}
	}

	@Override
	public boolean m_6087_() {
		return !this.planted;
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public void m_7334_(Entity entity) {
		// Planted firecrackers skip the parent handling here, so only flying ones respond.
		if (!this.planted) {
			super.m_7334_(entity);
		}
	}
}
