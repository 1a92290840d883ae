// Stand-in for Minecraft's MobEffectInstance: only what veltatix calls, not the real one.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect getEffect() { return effect; } // host
    public int m_19557_() { return duration; } // getDuration
    public int m_19564_() { return amplifier; } // getAmplifier

    public boolean m_19558_(MobEffectInstance o) { // update: a stronger or, at the same strength, longer one wins
        boolean changed = false;
        // No hidden effect is kept here: a weaker but longer offer is dropped, whereas Minecraft
        // stores it to resume after the stronger one ends.
        if (o.amplifier > amplifier) {
            amplifier = o.amplifier;
            duration = o.duration;
            changed = true;
        } else if (o.amplifier == amplifier && o.duration > duration) {
            duration = o.duration;
            changed = true;
        }
        if (o.ambient != ambient || o.visible != visible || o.showIcon != showIcon) {
            ambient = o.ambient;
            visible = o.visible;
            showIcon = o.showIcon;
            changed = true;
        }
        return changed;
    }

    public boolean tick(LivingEntity living) { // host: applies the effect's tick, counts down; false when over
        // A negative duration ends at once here; Minecraft treats -1 as an infinite effect.
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(living, amplifier);
            duration--;
        }
        return duration > 0;
    }

    public CompoundTag save() { // host
        CompoundTag t = new CompoundTag();
        t.m_128359_("Id", String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(effect)));
        t.m_128405_("Duration", duration);
        t.m_128405_("Amplifier", amplifier);
        t.m_128379_("Ambient", ambient);
        t.m_128379_("ShowParticles", visible);
        t.m_128379_("ShowIcon", showIcon);
        return t;
    }

    public static MobEffectInstance load(CompoundTag t) { // host
        ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("Id"));
        MobEffect e = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
        return e == null ? null : new MobEffectInstance(e, t.m_128451_("Duration"), t.m_128451_("Amplifier"),
                t.m_128471_("Ambient"), t.m_128471_("ShowParticles"), t.m_128471_("ShowIcon"));
    }
}
