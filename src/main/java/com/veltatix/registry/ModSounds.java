/*
 * Registers the mod's sound events on a Forge DeferredRegister, each through register(), which
 * turns a bare name into a SoundEvent in the veltatix namespace. Most sounds are single named
 * fields. The fart sounds are also gathered into FART_POOL for randomFart, and the numbered voice
 * lines sit in the VOICE_H array that a static block fills. Static initializers run top to bottom,
 * so SOUNDS must stay above every register() call and each collection must come after the fields
 * it holds.
 */
package com.veltatix.registry;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 音效注册表：用 DeferredRegister 注册 SoundEvent，
 * 调用方通过 level.playSound(... SoundEvent ...) 播出。
 */
public final class ModSounds {

    /**
     * Declared first because every field initializer below calls register(), which reads SOUNDS
     * during class initialization.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "veltatix");

    // ===== 放屁音效 — 1-10 标准 =====
    public static final RegistryObject<SoundEvent> FART_1  = register("fart1");
    public static final RegistryObject<SoundEvent> FART_2  = register("fart2");
    public static final RegistryObject<SoundEvent> FART_3  = register("fart3");
    public static final RegistryObject<SoundEvent> FART_4  = register("fart4");
    public static final RegistryObject<SoundEvent> FART_5  = register("fart5");
    public static final RegistryObject<SoundEvent> FART_6  = register("fart6");
    public static final RegistryObject<SoundEvent> FART_7  = register("fart7");
    public static final RegistryObject<SoundEvent> FART_8  = register("fart8");
    public static final RegistryObject<SoundEvent> FART_9  = register("fart9");
    public static final RegistryObject<SoundEvent> FART_10 = register("fart10");

    /**
     * Holds RegistryObjects rather than SoundEvents so it can be built at class load, before
     * registration. List.of throws on a null element, so this must stay below FART_1 to FART_10;
     * the list is fixed in that order.
     */
    public static final List<RegistryObject<SoundEvent>> FART_POOL =
            List.of(FART_1, FART_2, FART_3, FART_4, FART_5, FART_6, FART_7, FART_8, FART_9, FART_10);

    /** 随机选一个放屁音效 */
    public static SoundEvent randomFart(RandomSource random) {
        // The bound passed to random.m_188503_ is FART_POOL.size(), so growing the list needs no
        // change here. The chosen entry is resolved with get(), which is only valid once SOUNDS
        // has been registered.
        return FART_POOL.get(random.m_188503_(FART_POOL.size())).get();
    }

    // ===== Melon 音效 =====
    public static final RegistryObject<SoundEvent> MELON_01 = register("melon_01");
    public static final RegistryObject<SoundEvent> MELON_02 = register("melon_02");
    public static final RegistryObject<SoundEvent> MELON_03 = register("melon_03");
    public static final RegistryObject<SoundEvent> MELON_04 = register("melon_04");
    public static final RegistryObject<SoundEvent> MELON_05 = register("melon_05");
    public static final RegistryObject<SoundEvent> MELON_06 = register("melon_06");
    public static final RegistryObject<SoundEvent> MELON_07 = register("melon_07");
    public static final RegistryObject<SoundEvent> MELON_08 = register("melon_08");
    public static final RegistryObject<SoundEvent> MELON_09 = register("melon_09");
    // 10-12 缺失
    public static final RegistryObject<SoundEvent> MELON_13 = register("melon_13");
    public static final RegistryObject<SoundEvent> MELON_14 = register("melon_14");
    // 15 缺失
    public static final RegistryObject<SoundEvent> MELON_16 = register("melon_16");
    public static final RegistryObject<SoundEvent> MELON_17 = register("melon_17");

    // ===== 尉 音效 =====
    public static final RegistryObject<SoundEvent> AWEI_HURT = register("awei_hurt");
    public static final RegistryObject<SoundEvent> AWEI_KILL = register("awei_kill");
    public static final RegistryObject<SoundEvent> AWEI_WEAK = register("awei_weak");
    public static final RegistryObject<SoundEvent> AWEI_WEAK_ALT = register("awei_weak_alt");
    public static final RegistryObject<SoundEvent> AWEI_WEAK_ALT2 = register("awei_weak_alt2");

    // ===== 傑格 音效 =====
    public static final RegistryObject<SoundEvent> JIEGE_DEV_NORMAL = register("jiege_dev_normal");
    public static final RegistryObject<SoundEvent> JIEGE_LET_SEE = register("jiege_let_see");
    public static final RegistryObject<SoundEvent> AWEI_BUYAO = register("awei_buyao");

    // ===== 华强 音效 =====
    public static final RegistryObject<SoundEvent> HUAQIANG_HURT = register("huaqiang_hurt");
    public static final RegistryObject<SoundEvent> HUAQIANG_DEATH = register("huaqiang_death");

    // ===== 浩哥 音效 =====
    public static final RegistryObject<SoundEvent> HAOGE_HURT = register("haoge_hurt");
    public static final RegistryObject<SoundEvent> HAOGE_DEATH = register("haoge_death");
    public static final RegistryObject<SoundEvent> HAOGE_TRADE_01 = register("haoge_trade_01");
    public static final RegistryObject<SoundEvent> HAOGE_TRADE_02 = register("haoge_trade_02");
    public static final RegistryObject<SoundEvent> HAOGE_TRADE_NO_01 = register("haoge_trade_no_01");

    // ===== 牛来 音效 =====
    public static final RegistryObject<SoundEvent> NIULAI_MAMA = register("niulai_mama");
    public static final RegistryObject<SoundEvent> NIULAI_CALL = register("niulai_call");

    // ===== 老大 音效 =====
    public static final RegistryObject<SoundEvent> LAODA_MAN = register("laoda_man");

    // ===== 老大 音效（续） =====
    public static final RegistryObject<SoundEvent> LAODA_WHAT_CAN_I_SAY = register("laoda_what_can_i_say");
    public static final RegistryObject<SoundEvent> LAODA_WHAT_CAN_I_SAY_FULL = register("laoda_what_can_i_say_full");
    public static final RegistryObject<SoundEvent> LAODA_LAUGH = register("laoda_laugh");
    public static final RegistryObject<SoundEvent> LAODA_SONG = register("laoda_song");
    public static final RegistryObject<SoundEvent> LAODA_MAMBA_OUT = register("laoda_mamba_out");

    // ===== 老大 闲置音效（1-8） =====
    public static final RegistryObject<SoundEvent> LAODA_IDLE_01 = register("laoda_idle_01");
    public static final RegistryObject<SoundEvent> LAODA_IDLE_02 = register("laoda_idle_02");
    public static final RegistryObject<SoundEvent> LAODA_IDLE_03 = register("laoda_idle_03");
    public static final RegistryObject<SoundEvent> LAODA_IDLE_04 = register("laoda_idle_04");
    public static final RegistryObject<SoundEvent> LAODA_IDLE_05 = register("laoda_idle_05");
    public static final RegistryObject<SoundEvent> LAODA_IDLE_06 = register("laoda_idle_06");
    public static final RegistryObject<SoundEvent> LAODA_IDLE_07 = register("laoda_idle_07");
    public static final RegistryObject<SoundEvent> LAODA_IDLE_08 = register("laoda_idle_08");

    // ===== 荆猫 音效 =====
    public static final RegistryObject<SoundEvent> JIANMAO_HISS = register("jianmao_hiss");
    public static final RegistryObject<SoundEvent> JIANMAO_ANGRY = register("jianmao_angry");

    // ===== 猫爹 音效 =====
    public static final RegistryObject<SoundEvent> MAODIE_ATTACK = register("maodie_attack");

    // ===== 孙笑川 音效 =====
    public static final RegistryObject<SoundEvent> SUNXIAOCHUAN_CURSE = register("sunxiaochuan_curse");
    public static final RegistryObject<SoundEvent> SUNXIAOCHUAN_HURT = register("sunxiaochuan_hurt");
    public static final RegistryObject<SoundEvent> SUNXIAOCHUAN_DEATH = register("sunxiaochuan_death");

    // ===== 厕所音效 =====
    public static final RegistryObject<SoundEvent> TOILET_FLUSH = register("toilet_flush");

    // ===== Aolijia 音效 =====
    public static final RegistryObject<SoundEvent> AOLIJIA_DEATH = register("aolijia_death");
    public static final RegistryObject<SoundEvent> AOLIJIA_VOICE_1 = register("aolijia_voice_1");
    public static final RegistryObject<SoundEvent> AOLIJIA_VOICE_2 = register("aolijia_voice_2");
    public static final RegistryObject<SoundEvent> AOLIJIA_VOICE_3 = register("aolijia_voice_3");
    public static final RegistryObject<SoundEvent> AOLIJIA_HURT = register("aolijia_hurt");
    public static final RegistryObject<SoundEvent> AOLIJIA_HURT_ALT = register("aolijia_hurt_alt");

    // ===== 语音 H01–H12（下标 0 不用）=====
    // 文件不存在也无害——SoundEvent 注册只是 ResourceLocation 包装，播放才查文件。
    @SuppressWarnings("unchecked")
    public static final RegistryObject<SoundEvent>[] VOICE_H = new RegistryObject[13];
    static {
        // Runs after the array field above; the upper bound of 12 must stay below the array length
        // of 13.
        for (int i = 1; i <= 12; i++) {
            // %02d pads the number to two digits: i = 3 gives voice_h03 and i = 12 gives
            // voice_h12.
            VOICE_H[i] = register(String.format("voice_h%02d", i));
        }
    }

    private ModSounds() {}

    /**
     * Uses the same string as both the registry name and the path of the sound's ResourceLocation,
     * always under veltatix, so a field's registry name and its sound id cannot drift apart. The
     * SoundEvent itself is built inside the supplier, only when SOUNDS fires.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(
                ResourceLocation.fromNamespaceAndPath("veltatix", name)));
    }
}
