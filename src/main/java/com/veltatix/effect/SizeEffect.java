/*
 * Grow or shrink effect: the constructor flag picks the category, the colour and whether speed is
 * raised, and scaleFor turns the flag and the amplifier into a size factor. Adding the effect
 * writes a health modifier, plus a speed modifier when growing, under fixed UUIDs, calls m_6210_
 * and sends the effect to clients; removing it clears both modifiers, clamps a value and sends a
 * removal packet. Every 20 ticks the add packet is sent again. scaleOf reads the GIANT effect
 * first and SHRUNK second.
 */
package com.veltatix.effect;

import com.veltatix.registry.ModEffects;

import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

@SuppressWarnings("null")
public class SizeEffect extends MobEffect {

    /**
     * These IDs are static, so grow and shrink instances share them, and a new modifier replaces
     * the old one instead of adding to it.
     */
    private static final UUID HEALTH_ID = UUID.fromString("6d1a5a6e-0f4f-4a3e-9c4a-2f4a9a1b7c01");
    private static final UUID SPEED_ID = UUID.fromString("6d1a5a6e-0f4f-4a3e-9c4a-2f4a9a1b7c02");

    private final boolean grow;

    public SizeEffect(boolean grow) {
        super(grow ? MobEffectCategory.BENEFICIAL : MobEffectCategory.HARMFUL,
                grow ? 0xE0B23A : 0x4A7BC8);
        this.grow = grow;
    }

    // Size multiplier for the grow or shrink effect at the given amplifier.
    public static float scaleFor(boolean grow, int amplifier) {
        // Amplifier 0 (or lower) gives 2x when growing and 0.5x when shrinking; any amplifier of 1
        // or more gives 5x and 0.2x.
        return grow ? (amplifier >= 1 ? 5.0f : 2.0f) : (amplifier >= 1 ? 0.2f : 0.5f);
    }

    public static float scaleOf(LivingEntity living) {
        try {
            // When GIANT and SHRUNK are both present, GIANT decides the scale.
            MobEffectInstance giant = living.m_21124_(ModEffects.GIANT.get());
            if (giant != null) return scaleFor(true, giant.m_19564_());
            MobEffectInstance shrunk = living.m_21124_(ModEffects.SHRUNK.get());
            if (shrunk != null) return scaleFor(false, shrunk.m_19564_());
            return 1.0f;
        } catch (NullPointerException stillConstructing) {
            return 1.0f;
        }
    }

    @Override
    public void m_6385_(LivingEntity living, AttributeMap attributes, int amplifier) {
        // MULTIPLY_TOTAL by scale minus 1 scales health with size: growing at amplifier 0 adds
        // +1.0 (double health), and shrinking at amplifier 1 adds -0.8 (20% health).
        put(attributes, Attributes.f_22276_, HEALTH_ID, "veltatix.size.health", scaleFor(grow, amplifier) - 1.0);
        if (grow) {
            // Growing also raises speed by 30%, or by 60% at amplifier 1 or higher.
            put(attributes, Attributes.f_22279_, SPEED_ID, "veltatix.size.speed", amplifier >= 1 ? 0.6 : 0.3);
        }
        living.m_6210_();
        syncToClients(living, true);
    }

    @Override
    public void m_6386_(LivingEntity living, AttributeMap attributes, int amplifier) {
        clear(attributes, Attributes.f_22276_, HEALTH_ID);
        clear(attributes, Attributes.f_22279_, SPEED_ID);
        // Once the modifiers are gone, a value from m_21223_ that is above m_21233_ is lowered to
        // m_21233_.
        if (living.m_21223_() > living.m_21233_()) living.m_21153_(living.m_21233_());
        living.m_6210_();
        syncToClients(living, false);
    }

    // Sends the effect state to the entity and everyone tracking it; also resent from the effect tick.
    private void syncToClients(LivingEntity living, boolean add) {
        if (!(living.m_9236_() instanceof ServerLevel level)) return;
        if (add) {
            MobEffectInstance instance = living.m_21124_(this);
            // If the effect is no longer on the entity, nothing is sent, so the periodic resend
            // stops together with the effect.
            if (instance == null) return;
            level.m_7726_().m_8394_(living,
                    new ClientboundUpdateMobEffectPacket(living.m_19879_(), instance));
        } else {
            level.m_7726_().m_8394_(living,
                    new ClientboundRemoveMobEffectPacket(living.m_19879_(), this));
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        syncToClients(living, true);
    }

    private static void put(AttributeMap attributes, Attribute attribute, UUID id, String name, double amount) {
        AttributeInstance instance = attributes.m_22146_(attribute);
        if (instance == null) return;
        // The old modifier with this ID is removed first, so applying the effect again, for
        // example at a new amplifier, replaces the modifier instead of duplicating it.
        instance.m_22120_(id);
        instance.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void clear(AttributeMap attributes, Attribute attribute, UUID id) {
        AttributeInstance instance = attributes.m_22146_(attribute);
        if (instance != null) instance.m_22120_(id);
    }
}
