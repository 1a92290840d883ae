/*
 * Declares the items of the veltatix namespace on one Forge DeferredRegister: fixed items as
 * static fields, plus one generic spawn egg per MemeType added in a static block. Each field holds
 * a RegistryObject whose supplier runs only when the item registry fires, so constructors and
 * lookups such as ModBlocks.TOILET.get() or ModEntities.get(meme) wait until then. Static
 * initializers run top to bottom, so ITEMS and SPAWN_EGGS must stay above anything that registers
 * into them. spawnEggs() exposes the filled egg map read-only.
 */
package com.veltatix.registry;

import com.veltatix.item.BianpaoItem;
import com.veltatix.item.DiangunItem;
import com.veltatix.item.HealthReportItem;
import com.veltatix.item.LanqiuItem;
import com.veltatix.item.LaxativeItem;
import com.veltatix.item.LaxativePotionItem;
import com.veltatix.item.MagicBeanItem;
import com.veltatix.item.MemeSpawnEggItem;
import com.veltatix.item.PoopWandItem;
import com.veltatix.item.SiberianSoupItem;
import com.veltatix.item.SuperLaxativeBorschtItem;
import com.veltatix.item.ToiletBlockItem;
import com.veltatix.item.VodkaItem;
import com.veltatix.meme.MemeType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    /**
     * Created first because every later field initializer and the static block call ITEMS.register
     * during class initialization; the entries reach the game only once ITEMS is attached to the
     * mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "veltatix");

    /**
     * Keyed by MemeType and filled by the static block below; SHIMO gets no entry here, since its
     * egg is SHIMO_SPAWN_EGG.
     */
    public static final Map<MemeType, RegistryObject<ForgeSpawnEggItem>> SPAWN_EGGS = new EnumMap<>(MemeType.class);

    /**
     * Iron-tier sword with an attack damage bonus of 3 and an attack speed modifier of -2.4;
     * DIANGUN below uses the same speed with a bonus of 2.
     */
    public static final RegistryObject<Item> XIGUA_DAO = ITEMS.register("xigua_dao", () ->
            new SwordItem(Tiers.IRON, 3, -2.4f, new Item.Properties()));

    public static final RegistryObject<Item> DIANGUN = ITEMS.register("diangun", () ->
            new DiangunItem(Tiers.IRON, 2, -2.4f, new Item.Properties()));

    public static final RegistryObject<Item> WANGFEI = ITEMS.register("wangfei", () ->
            new Item(new Item.Properties()));

    public static final RegistryObject<Item> TIJIAN_BAOGAO = ITEMS.register("tijian_baogao",
            () -> new HealthReportItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> FUTEJIA = ITEMS.register("futejia",
            () -> new VodkaItem(new Item.Properties().m_41487_(8)));

    /** 生瓜蛋子 — edible. */
    public static final RegistryObject<Item> SHENG_GUA_DAN_ZI = ITEMS.register("sheng_gua_dan_zi",
            () -> new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.2F).m_38767_())));

    public static final RegistryObject<Item> JIA_YA = ITEMS.register("jia_ya",
            () -> new Item(new Item.Properties()));

    /** Basketball (篮球). */
    public static final RegistryObject<Item> LANQIU = ITEMS.register("lanqiu",
            () -> new LanqiuItem(new Item.Properties().m_41487_(16)));

    /**
     * The block is looked up with .get() inside the supplier, so the lookup runs only when the
     * item registry fires; the block must already be registered by then. The final flag is false
     * here and true only for GOLDEN_TOILET.
     */
    public static final RegistryObject<Item> TOILET = ITEMS.register("toilet",
            () -> new ToiletBlockItem(
                    ModBlocks.TOILET.get(),
                    new Item.Properties(), false));

    public static final RegistryObject<Item> GOLDEN_TOILET = ITEMS.register("golden_toilet",
            () -> new ToiletBlockItem(
                    ModBlocks.GOLDEN_TOILET.get(),
                    new Item.Properties(), true));

    public static final RegistryObject<Item> LASHI_WAND = ITEMS.register("lashiwand",
            () -> new PoopWandItem(new Item.Properties().m_41487_(1)));

    /**
     * Laxative food items. Max stack = 16.
     */
    public static final RegistryObject<Item> XIEYAO = ITEMS.register("xieyao",
            () -> new LaxativeItem(new Item.Properties().m_41487_(16).m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.2F).m_38767_())));

    /** Super / Jet laxative item + potion variants. */
    public static final RegistryObject<Item> SUPER_XIEYAO = ITEMS.register("super_xieyao",
            () -> new LaxativeItem(new Item.Properties().m_41487_(16).m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.2F).m_38767_()), true));
    /**
     * The three laxative foods share the same builder settings and differ only in which
     * constructor they call: no flag for XIEYAO, a single true for SUPER_XIEYAO, and false, true
     * for this variant.
     */
    public static final RegistryObject<Item> SUPER_JET_XIEYAO = ITEMS.register("super_jet_xieyao",
            () -> new LaxativeItem(new Item.Properties().m_41487_(16).m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.2F).m_38767_()), false, true));

    /**
     * The potion forms pass the same flags as their food counterparts: false here, false, true for
     * the jet potion, and true for the super potion.
     */
    public static final RegistryObject<Item> XIEYAO_POTION = ITEMS.register("xieyao_potion",
            () -> new LaxativePotionItem(new Item.Properties().m_41487_(1), false));
    public static final RegistryObject<Item> SUPER_JET_XIEYAO_POTION = ITEMS.register("super_jet_xieyao_potion",
            () -> new LaxativePotionItem(new Item.Properties().m_41487_(1), false, true));
    public static final RegistryObject<Item> SUPER_XIEYAO_POTION = ITEMS.register("super_xieyao_potion",
            () -> new LaxativePotionItem(new Item.Properties().m_41487_(1), true));

    public static final RegistryObject<Item> BIANPAO = ITEMS.register("bianpao",
            () -> new BianpaoItem(new Item.Properties().m_41487_(16)));

    /** Magic beans — normal / super / reverse / super reverse variants. */
    public static final RegistryObject<Item> MODOU = ITEMS.register("modou",
            () -> new MagicBeanItem(new Item.Properties().m_41487_(16).m_41489_(bean()), true, false));
    /**
     * The first flag is true for MODOU and SUPER_MODOU and false for the two reverse variants; the
     * second flag is true only for the two super variants.
     */
    public static final RegistryObject<Item> SUPER_MODOU = ITEMS.register("super_modou",
            () -> new MagicBeanItem(new Item.Properties().m_41487_(16).m_41489_(bean()), true, true));
    public static final RegistryObject<Item> REVERSE_MODOU = ITEMS.register("reverse_modou",
            () -> new MagicBeanItem(new Item.Properties().m_41487_(16).m_41489_(bean()), false, false));
    public static final RegistryObject<Item> SUPER_REVERSE_MODOU = ITEMS.register("super_reverse_modou",
            () -> new MagicBeanItem(new Item.Properties().m_41487_(16).m_41489_(bean()), false, true));

    /** Siberian soup. */
    public static final RegistryObject<Item> SIBERIAN_SOUP = ITEMS.register("siberian_soup",
            () -> new SiberianSoupItem(new Item.Properties().m_41487_(16).m_41489_(
                    new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_())));

    /** Super laxative borscht. */
    public static final RegistryObject<Item> SUPER_XIEYAO_BORSCHT = ITEMS.register("super_xieyao_borscht",
            () -> new SuperLaxativeBorschtItem(new Item.Properties().m_41487_(16).m_41489_(
                    new FoodProperties.Builder().m_38760_(6).m_38758_(0.7F).m_38767_())));

    /**
     * Builds a fresh FoodProperties on every call, so each bean variant gets its own instance. It
     * is a method, so it can sit below the fields that use it, and it runs only when their
     * suppliers do.
     */
    private static FoodProperties bean() {
        return new FoodProperties.Builder().m_38760_(1).m_38758_(0.1F).m_38767_();
    }

    /**
     * Plain item with default properties and no behaviour of its own.
     */
    public static final RegistryObject<Item> MEME_ICON = ITEMS.register("meme_icon", () ->
            new Item(new Item.Properties()));

    /**
     * 屎魔 Spawn Egg — dedicated egg for the 屎魔 mob.
     */
    public static final RegistryObject<Item> SHIMO_SPAWN_EGG = ITEMS.register("shimo_spawn_egg", () ->
            new MemeSpawnEggItem(ModEntities.SHIMO, new Item.Properties()));

    static {
        // Runs after every field above, once per MemeType in declaration order; each registry name
        // is the meme's id followed by _spawn_egg.
        for (MemeType meme : MemeType.values()) {
            if (meme == MemeType.SHIMO) continue; // 屎魔用专属 shimo_spawn_egg，不走通用注册
            // The loop variable is a new effectively final value on each pass, so each egg's
            // lambdas capture their own meme. The entity type is passed as a supplier, so
            // ModEntities.get runs only when the egg asks for it, not while items register.
            SPAWN_EGGS.put(meme, ITEMS.register(meme.id() + "_spawn_egg",
                    () -> new ForgeSpawnEggItem(
                            () -> ModEntities.get(meme),
                            meme.eggPrimary(), meme.eggSecondary(),
                            new Item.Properties())));
        }
    }

    private ModItems() {}

    /**
     * Returns a read-only view of SPAWN_EGGS rather than a copy, so it shows the map as the static
     * block filled it; callers cannot add or remove eggs through it.
     */
    public static Map<MemeType, RegistryObject<ForgeSpawnEggItem>> spawnEggs() {
        return Collections.unmodifiableMap(SPAWN_EGGS);
    }
}
