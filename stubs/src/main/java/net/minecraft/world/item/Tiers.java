// Stand-in for Minecraft's Tiers: only what veltatix calls, not the real one.
package net.minecraft.world.item;

public enum Tiers implements net.minecraft.world.item.Tier {
    IRON(2.0F);

    private final float damage;

    Tiers(float damage) { this.damage = damage; }

    @Override
    public float getAttackDamageBonus() { return damage; }
}
