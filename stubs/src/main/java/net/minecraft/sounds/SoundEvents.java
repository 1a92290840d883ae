// Stand-in for Minecraft's SoundEvents: only what veltatix calls, not the real one.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** One sound per field the mod names, under its vanilla id where the mod says which sound, else under the field's name. */
public class SoundEvents {
    /**
     * Each field is registered under its own field name as id, unlike the game, where every sound
     * has its vanilla id; only f_12437_ carries a vanilla id here.
     */
    public static final SoundEvent f_11668_ = reg("f_11668_");
    public static final SoundEvent f_11687_ = reg("f_11687_");
    public static final SoundEvent f_11699_ = reg("f_11699_");
    public static final SoundEvent f_11736_ = reg("f_11736_");
    public static final SoundEvent f_11738_ = reg("f_11738_");
    public static final SoundEvent f_11739_ = reg("f_11739_");
    public static final SoundEvent f_11765_ = reg("f_11765_");
    public static final SoundEvent f_11778_ = reg("f_11778_");
    public static final SoundEvent f_11785_ = reg("f_11785_");
    public static final SoundEvent f_11787_ = reg("f_11787_");
    public static final SoundEvent f_11789_ = reg("f_11789_");
    public static final SoundEvent f_11791_ = reg("f_11791_");
    public static final SoundEvent f_11830_ = reg("f_11830_");
    public static final SoundEvent f_11831_ = reg("f_11831_");
    public static final SoundEvent f_11838_ = reg("f_11838_");
    public static final SoundEvent f_11839_ = reg("f_11839_");
    public static final SoundEvent f_11852_ = reg("f_11852_");
    public static final SoundEvent f_11893_ = reg("f_11893_");
    public static final SoundEvent f_11894_ = reg("f_11894_");
    public static final SoundEvent f_11911_ = reg("f_11911_");
    public static final SoundEvent f_11912_ = reg("f_11912_");
    public static final SoundEvent f_11913_ = reg("f_11913_");
    public static final SoundEvent f_11940_ = reg("f_11940_");
    public static final SoundEvent f_11941_ = reg("f_11941_");
    public static final SoundEvent f_11942_ = reg("f_11942_");
    public static final SoundEvent f_11955_ = reg("f_11955_");
    public static final SoundEvent f_11983_ = reg("f_11983_");
    public static final SoundEvent f_11993_ = reg("f_11993_");
    public static final SoundEvent f_12009_ = reg("f_12009_");
    public static final SoundEvent f_12019_ = reg("f_12019_");
    public static final SoundEvent f_12034_ = reg("f_12034_");
    public static final SoundEvent f_12089_ = reg("f_12089_");
    public static final SoundEvent f_12098_ = reg("f_12098_");
    public static final Holder.Reference<SoundEvent> f_12216_ = holder("f_12216_");
    public static final SoundEvent f_12275_ = reg("f_12275_");
    public static final SoundEvent f_12277_ = reg("f_12277_");
    public static final SoundEvent f_12291_ = reg("f_12291_");
    public static final SoundEvent f_12313_ = reg("f_12313_");
    public static final SoundEvent f_12314_ = reg("f_12314_");
    public static final SoundEvent f_12316_ = reg("f_12316_");
    public static final SoundEvent f_12317_ = reg("f_12317_");
    public static final SoundEvent f_12321_ = reg("f_12321_");
    public static final SoundEvent f_12322_ = reg("f_12322_");
    public static final SoundEvent f_12323_ = reg("f_12323_");
    public static final Holder.Reference<SoundEvent> f_12355_ = holder("f_12355_");
    public static final SoundEvent f_12363_ = reg("f_12363_");
    public static final SoundEvent f_12389_ = reg("f_12389_");
    public static final SoundEvent f_12392_ = reg("f_12392_");
    public static final SoundEvent f_12393_ = reg("f_12393_");
    public static final SoundEvent f_12436_ = reg("f_12436_");
    public static final SoundEvent f_12437_ = reg("entity.splash_potion.throw"); // SPLASH_POTION_THROW
    public static final SoundEvent f_12442_ = reg("f_12442_");
    public static final SoundEvent f_12467_ = reg("f_12467_");
    public static final SoundEvent f_12468_ = reg("f_12468_");
    public static final SoundEvent f_12470_ = reg("f_12470_");
    public static final SoundEvent f_12473_ = reg("f_12473_");
    public static final SoundEvent f_12504_ = reg("f_12504_");
    public static final SoundEvent f_12507_ = reg("f_12507_");
    public static final SoundEvent f_12508_ = reg("f_12508_");
    public static final SoundEvent f_12509_ = reg("f_12509_");
    public static final SoundEvent f_12558_ = reg("f_12558_");
    public static final SoundEvent f_12563_ = reg("f_12563_");
    public static final SoundEvent f_12567_ = reg("f_12567_");
    public static final SoundEvent f_12619_ = reg("f_12619_");
    public static final SoundEvent f_144170_ = reg("f_144170_");
    public static final SoundEvent f_271165_ = reg("f_271165_");

    private static SoundEvent reg(String name) {
        return ForgeRegistries.SOUND_EVENTS.register(name, SoundEvent.m_262824_(ResourceLocation.parse(name)));
    }

    private static Holder.Reference<SoundEvent> holder(String name) {
        // The holder's SoundEvent comes from reg, so these fields are also registered under their
        // field names.
        ForgeRegistry<SoundEvent> r = (ForgeRegistry<SoundEvent>) ForgeRegistries.SOUND_EVENTS;
        return new Holder.Reference<>(ResourceKey.create(r.key(), ResourceLocation.parse(name)), reg(name));
    }
}
