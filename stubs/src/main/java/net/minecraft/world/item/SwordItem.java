// Stand-in for Minecraft's SwordItem: only what veltatix calls, not the real one.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordItem extends net.minecraft.world.item.TieredItem {
    static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private final float attackDamage;

    /**
     * attackSpeed is ignored here, while Minecraft's SwordItem also gives the main hand an attack
     * speed modifier, which this stub leaves out.
     */
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.getAttackDamageBonus();
    }

    @Override
    void addModifiers(EquipmentSlot slot, Map<Attribute, List<AttributeModifier>> into) {
        if (slot == EquipmentSlot.MAINHAND) into.put(Attributes.f_22281_, List.of(new AttributeModifier(
                BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION)));
    }
}
