// Stand-in for Minecraft's ItemLike: only what veltatix calls, not the real one.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_(); // asItem
}
