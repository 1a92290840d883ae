// Stand-in for Minecraft's AttributeMap: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.bases.forEach((a, base) -> instances.put(a, new AttributeInstance(a, base)));
    }

    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); } // getInstance

    public ListTag save() { // host
        ListTag list = new ListTag();
        for (AttributeInstance i : instances.values()) list.add(i.save());
        return list;
    }

    public void load(ListTag list) { // host
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            // An unknown Name is skipped silently here, while vanilla logs a warning for it.
            AttributeInstance inst = instances.get(Attributes.byId(t.m_128461_("Name")));
            if (inst != null) inst.load(t);
        }
    }
}
