// Stand-in for Minecraft's Attributes: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class Attributes {
    private static final Map<String, Attribute> BY_ID = new HashMap<>();

    public static final Attribute f_22276_ = add("generic.max_health", 20, 1, 1024); // MAX_HEALTH
    public static final Attribute f_22277_ = add("generic.follow_range", 32, 0, 2048); // FOLLOW_RANGE
    public static final Attribute f_22278_ = add("generic.knockback_resistance", 0, 0, 1); // KNOCKBACK_RESISTANCE
    public static final Attribute f_22279_ = add("generic.movement_speed", 0.7, 0, 1024); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = add("generic.attack_damage", 2, 0, 2048); // ATTACK_DAMAGE
    public static final Attribute f_22282_ = add("generic.attack_knockback", 0, 0, 5); // ATTACK_KNOCKBACK
    public static final Attribute f_22283_ = add("generic.attack_speed", 4, 0, 1024); // ATTACK_SPEED
    public static final Attribute f_22284_ = add("generic.armor", 0, 0, 30); // ARMOR
    public static final Attribute f_22285_ = add("generic.armor_toughness", 0, 0, 20); // ARMOR_TOUGHNESS
    public static final Attribute f_22288_ = add("horse.jump_strength", 0.7, 0, 2); // JUMP_STRENGTH

    /**
     * No range check is made here, while vanilla's ranged attribute throws when min exceeds max or
     * the default lies outside them.
     */
    private static Attribute add(String id, double def, double min, double max) {
        Attribute a = new Attribute(id, def, min, max);
        BY_ID.put(id, a);
        return a;
    }

    static Attribute byId(String id) { return BY_ID.get(id); }
}
