// Stand-in for Minecraft's TieredItem: only what veltatix calls, not the real one.
package net.minecraft.world.item;

public class TieredItem extends net.minecraft.world.item.Item {
    public TieredItem(Tier tier, Properties properties) {
        // Unlike Minecraft, no durability from the tier.
        super(properties.m_41487_(1)); // tools do not stack
    }
}
