// Stand-in for Minecraft's Tier: only what veltatix calls, not the real one.
package net.minecraft.world.item;

public interface Tier {
    float getAttackDamageBonus(); // host
}
