/*
 * Registers seven mob effects under the veltatix namespace and exposes each one as a
 * RegistryObject handle. Each entry passes a constructor supplier, so the effect objects are
 * created when registration fires, not when this class loads.
 */
package com.veltatix.registry;

import com.veltatix.effect.HungerEffect;
import com.veltatix.effect.ParalysisEffect;
import com.veltatix.effect.PublicAngerEffect;
import com.veltatix.effect.SizeEffect;
import com.veltatix.effect.StenchEffect;
import com.veltatix.effect.TipsyEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "veltatix");

    public static final RegistryObject<MobEffect> PUBLIC_ANGER =
            EFFECTS.register("public_anger", PublicAngerEffect::new);

    public static final RegistryObject<MobEffect> PARALYSIS =
            EFFECTS.register("paralysis", ParalysisEffect::new);

    /** 醉酒 */
    public static final RegistryObject<MobEffect> TIPSY =
            EFFECTS.register("tipsy", TipsyEffect::new);

    public static final RegistryObject<MobEffect> STENCH =
            EFFECTS.register("stench", StenchEffect::new);

    public static final RegistryObject<MobEffect> HUNGRY =
            EFFECTS.register("hungry", HungerEffect::new);

    /** 变大 */
    public static final RegistryObject<MobEffect> GIANT =
            EFFECTS.register("giant", () -> new SizeEffect(true));

    /** 变小 */
    public static final RegistryObject<MobEffect> SHRUNK =
            EFFECTS.register("shrunk", () -> new SizeEffect(false));

    private ModEffects() {}
}
