// Stand-in for Minecraft's MobEffect: only what veltatix calls, not the real one.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    /**
     * Category and color are ignored here; Minecraft's MobEffect stores both.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    public MobEffect m_19472_(Attribute a, String uuid, double amount, AttributeModifier.Operation op) { // addAttributeModifier
        modifiers.put(a, new AttributeModifier(UUID.fromString(uuid), "effect modifier", amount, op));
        return this;
    }

    // isDurationEffectTick: regeneration heals every 50 >> amplifier ticks, saturation feeds and hunger tires every tick
    public boolean m_6584_(int duration, int amplifier) {
        if (this == MobEffects.f_19618_ || this == MobEffects.f_19612_) return true;
        if (this != MobEffects.f_19605_) return false;
        int k = 50 >> amplifier;
        return k <= 0 || duration % k == 0;
    }

    public void m_6742_(LivingEntity living, int amplifier) { // applyEffectTick
        if (this == MobEffects.f_19605_ && living.m_21223_() < living.m_21233_()) living.m_5634_(1.0F);
        // Saturation and hunger act on the food data directly and on either side here; Minecraft
        // feeds only off the client and tires through Player.causeFoodExhaustion, which skips
        // invulnerable players.
        if (this == MobEffects.f_19618_ && living instanceof Player p) p.m_36324_().eat(amplifier + 1, 1.0F);
        if (this == MobEffects.f_19612_ && living instanceof Player p) p.m_36324_().addExhaustion(0.005F * (amplifier + 1));
    }

    public void m_6385_(LivingEntity living, AttributeMap map, int amplifier) { // addAttributeModifiers
        modifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i == null) return;
            i.m_22120_(m.getId());
            i.addPermanentModifier(new AttributeModifier(m.getId(), m.getName(), m.m_22218_() * (amplifier + 1), m.m_22217_()));
        });
    }

    public void m_6386_(LivingEntity living, AttributeMap map, int amplifier) { // removeAttributeModifiers
        modifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i != null) i.m_22120_(m.getId());
        });
    }
}
