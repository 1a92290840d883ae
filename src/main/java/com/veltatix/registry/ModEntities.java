/*
 * Registers an entity type for each meme creature from its MemeType data, plus five fixed-size
 * miscellaneous types, and keeps an EnumMap from meme to its registry handle. The private register
 * helper both queues the registration and fills BY_MEME while the static fields initialize, so
 * byMeme and get cover exactly the memes registered through it here. Static fields initialize top
 * to bottom, so BY_MEME must stay declared above the meme fields. get resolves the handle and so
 * works only after registration has run.
 */
package com.veltatix.registry;

import com.veltatix.entity.AolijiaEntity;
import com.veltatix.entity.AweiEntity;
import com.veltatix.entity.BvvdEntity;
import com.veltatix.entity.DiangunEntity;
import com.veltatix.entity.DingzhenEntity;
import com.veltatix.entity.FirecrackerEntity;
import com.veltatix.entity.HaogeEntity;
import com.veltatix.entity.HuaqiangEntity;
import com.veltatix.entity.JianmaoEntity;
import com.veltatix.entity.JiegeEntity;
import com.veltatix.entity.LaodaEntity;
import com.veltatix.entity.LaxativePotionEntity;
import com.veltatix.entity.MaodieEntity;
import com.veltatix.entity.MaoziEntity;
import com.veltatix.entity.MemeProjectileEntity;
import com.veltatix.entity.NiulaiEntity;
import com.veltatix.entity.PoopEntity;
import com.veltatix.entity.SeatEntity;
import com.veltatix.entity.ShitDemonEntity;
import com.veltatix.entity.SunXiaoChuanEntity;
import com.veltatix.entity.base.AbstractMemeMob;
import com.veltatix.meme.MemeType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "veltatix");

    /** 梗类型 → 注册项 */
    private static final Map<MemeType, RegistryObject<? extends EntityType<? extends AbstractMemeMob>>> BY_MEME =
            new EnumMap<>(MemeType.class);

    /**
     * Each line both queues the entity type and records its handle in BY_MEME; a meme that is not
     * listed here makes get throw.
     */
    public static final RegistryObject<EntityType<SunXiaoChuanEntity>> SUN_XIAO_CHUAN = register(MemeType.SUN_XIAO_CHUAN, SunXiaoChuanEntity::new);
    public static final RegistryObject<EntityType<JianmaoEntity>> JIANMAO = register(MemeType.JIANMAO, JianmaoEntity::new);
    public static final RegistryObject<EntityType<MaodieEntity>> MAODIE = register(MemeType.MAODIE, MaodieEntity::new);
    public static final RegistryObject<EntityType<JiegeEntity>> JIEGE = register(MemeType.JIEGE, JiegeEntity::new);
    public static final RegistryObject<EntityType<AweiEntity>> AWEI = register(MemeType.AWEI, AweiEntity::new);
    public static final RegistryObject<EntityType<HuaqiangEntity>> HUAQIANG = register(MemeType.HUAQIANG, HuaqiangEntity::new);
    public static final RegistryObject<EntityType<HaogeEntity>> HAOGE = register(MemeType.HAOGE, HaogeEntity::new);
    public static final RegistryObject<EntityType<DiangunEntity>> DIANGUN = register(MemeType.DIANGUN, DiangunEntity::new);
    public static final RegistryObject<EntityType<AolijiaEntity>> AOLIJIA = register(MemeType.AOLIJIA, AolijiaEntity::new);
    public static final RegistryObject<EntityType<LaodaEntity>> LAODA = register(MemeType.LAODA, LaodaEntity::new);
    public static final RegistryObject<EntityType<NiulaiEntity>> NIULAI = register(MemeType.NIULAI, NiulaiEntity::new);
    public static final RegistryObject<EntityType<DingzhenEntity>> DINGZHEN = register(MemeType.DINGZHEN, DingzhenEntity::new);
    public static final RegistryObject<EntityType<MaoziEntity>> MAOZI = register(MemeType.MAOZI, MaoziEntity::new);
    public static final RegistryObject<EntityType<BvvdEntity>> BVVD = register(MemeType.BVVD, BvvdEntity::new);
    /**
     * The SHIMO meme is paired with ShitDemonEntity, so this type's registry name is
     * MemeType.SHIMO.id().
     */
    public static final RegistryObject<EntityType<ShitDemonEntity>> SHIMO = register(MemeType.SHIMO, ShitDemonEntity::new);

    /**
     * The three projectile types use identical builder arguments: 0.25 by 0.25 in m_20699_, 4 in
     * m_20702_ and 10 in m_20717_. Only the id differs.
     */
    public static final RegistryObject<EntityType<MemeProjectileEntity>> MEME_PROJECTILE =
            ENTITIES.register("meme_projectile", () -> EntityType.Builder.<MemeProjectileEntity>m_20704_(MemeProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10).m_20712_("meme_projectile"));

    public static final RegistryObject<EntityType<FirecrackerEntity>> FIRECRACKER =
            ENTITIES.register("firecracker", () -> EntityType.Builder.<FirecrackerEntity>m_20704_(FirecrackerEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10).m_20712_("firecracker"));

    public static final RegistryObject<EntityType<LaxativePotionEntity>> LAXATIVE_POTION =
            ENTITIES.register("laxative_potion", () -> EntityType.Builder.<LaxativePotionEntity>m_20704_(LaxativePotionEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10).m_20712_("laxative_potion"));

    /**
     * POOP is wider than it is tall, 0.6 by 0.35, and takes 10 and 20 where the projectiles take 4
     * and 10.
     */
    public static final RegistryObject<EntityType<PoopEntity>> POOP =
            ENTITIES.register("poop", () -> EntityType.Builder.<PoopEntity>m_20704_(PoopEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.35F).m_20702_(10).m_20717_(20).m_20712_("poop"));

    /** 座位实体，见 {@link SeatEntity} */
    public static final RegistryObject<EntityType<SeatEntity>> SEAT =
            ENTITIES.register("seat", () -> EntityType.Builder.<SeatEntity>m_20704_(SeatEntity::new, MobCategory.MISC)
                    .m_20699_(0.001F, 0.001F).m_20702_(4).m_20717_(20).m_20712_("seat"));

    private ModEntities() {}

    /** 注册一种梗生物，分类、体型和追踪范围都取自 {@link MemeType} */
    private static <T extends AbstractMemeMob> RegistryObject<EntityType<T>> register(MemeType meme, EntityType.EntityFactory<T> factory) {
        // Category, size and the m_20702_ argument all come from MemeType, and meme.id() is both
        // the registry name and the string passed to m_20712_. Unlike the misc types, no m_20717_
        // call is made here.
        RegistryObject<EntityType<T>> object = ENTITIES.register(meme.id(), () -> EntityType.Builder.m_20704_(factory, meme.category())
                .m_20699_(meme.width(), meme.height())
                .m_20702_(meme.trackingRange())
                .m_20712_(meme.id()));
        // The put runs during field initialization, before the supplier above is invoked, so the
        // map holds handles that cannot resolve yet. A meme registered twice keeps only the later
        // handle.
        BY_MEME.put(meme, object);
        return object;
    }

    /** 全部已注册梗生物（只读） */
    public static Map<MemeType, RegistryObject<? extends EntityType<? extends AbstractMemeMob>>> byMeme() {
        // A read-only view of the live map rather than a copy, so callers cannot add memes but
        // still see every entry.
        return Collections.unmodifiableMap(BY_MEME);
    }

    /** 梗 → 生物实体类型 */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractMemeMob> EntityType<T> get(MemeType meme) {
        RegistryObject<? extends EntityType<? extends AbstractMemeMob>> object = BY_MEME.get(meme);
        // A meme with no handle fails loudly with its id instead of returning null.
        if (object == null) {
            throw new IllegalStateException("Meme has no registered entity type: " + meme.id());
        }
        // The cast is unchecked because of erasure: T is whatever the caller asks for, and a
        // mismatch does not fail here but later, where an entity of that type is used.
        // object.get() also requires registration to have run.
        return (EntityType<T>) object.get();
    }
}
