// Stand-in for Minecraft's MobEffects: only what veltatix calls, not the real one.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19596_ = add("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF) // MOVEMENT_SPEED
            .m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19597_ = add("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0) // MOVEMENT_SLOWDOWN
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19598_ = add("haste", MobEffectCategory.BENEFICIAL, 0xD9C043) // DIG_SPEED
            .m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19599_ = add("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217) // DIG_SLOWDOWN
            .m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19600_ = add("strength", MobEffectCategory.BENEFICIAL, 0xFFC700) // DAMAGE_BOOST
            .m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, Operation.ADDITION);
    public static final MobEffect f_19604_ = add("nausea", MobEffectCategory.HARMFUL, 0x551D4A); // CONFUSION
    public static final MobEffect f_19605_ = add("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB); // REGENERATION
    public static final MobEffect f_19606_ = add("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0); // DAMAGE_RESISTANCE
    public static final MobEffect f_19612_ = add("hunger", MobEffectCategory.HARMFUL, 0x587653); // HUNGER
    public static final MobEffect f_19613_ = add("weakness", MobEffectCategory.HARMFUL, 0x484D48) // WEAKNESS
            .m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, Operation.ADDITION);
    public static final MobEffect f_19618_ = add("saturation", MobEffectCategory.BENEFICIAL, 0xF82423); // SATURATION
    /**
     * Carries no attribute modifier here, whereas Minecraft's unluck lowers the luck attribute by
     * one per level.
     */
    public static final MobEffect f_19590_ = add("unluck", MobEffectCategory.HARMFUL, 0xC0A44D); // UNLUCK

    private static MobEffect add(String id, MobEffectCategory category, int color) {
        return ForgeRegistries.MOB_EFFECTS.register(id, new MobEffect(category, color));
    }
}
