// Stand-in for Minecraft's AttributeInstance: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<UUID, Boolean> permanent = new LinkedHashMap<>();

    AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public void m_22118_(AttributeModifier m) { add(m, false); } // addTransientModifier
    public void addPermanentModifier(AttributeModifier m) { add(m, true); } // host

    private void add(AttributeModifier m, boolean keep) {
        if (modifiers.putIfAbsent(m.getId(), m) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        permanent.put(m.getId(), keep);
    }

    public void m_22120_(UUID id) { modifiers.remove(id); permanent.remove(id); } // removeModifier

    public double getValue() { // host: base + additions, x (1 + base multipliers), x each total multiplier
        double v = base;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
        return attribute.sanitize(r);
    }

    CompoundTag save() { // base and the permanent modifiers, as vanilla
        CompoundTag tag = new CompoundTag();
        // Name is the bare id, while vanilla writes the namespaced registry key.
        tag.m_128359_("Name", attribute.id());
        // Base and Amount are written as floats here, where vanilla writes doubles, so values can
        // lose precision across a save and load.
        tag.m_128350_("Base", (float) base);
        ListTag list = new ListTag();
        for (AttributeModifier m : modifiers.values()) {
            if (!permanent.get(m.getId())) continue;
            CompoundTag t = new CompoundTag();
            t.m_128362_("UUID", m.getId());
            t.m_128359_("Name", m.getName());
            t.m_128350_("Amount", (float) m.m_22218_());
            t.m_128405_("Operation", m.m_22217_().ordinal());
            list.add(t);
        }
        tag.m_128365_("Modifiers", list);
        return tag;
    }

    void load(CompoundTag tag) {
        base = tag.m_128457_("Base");
        ListTag list = tag.m_128437_("Modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            UUID id = t.m_128342_("UUID");
            modifiers.remove(id);
            // An out-of-range Operation throws here, while vanilla logs that modifier and skips
            // it.
            add(new AttributeModifier(id, t.m_128461_("Name"), t.m_128457_("Amount"),
                    AttributeModifier.Operation.values()[t.m_128451_("Operation")]), true);
        }
    }
}
