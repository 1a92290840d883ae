// Stand-in for Minecraft's TridentItem: only what veltatix calls, not the real one.
package net.minecraft.world.item;

public class TridentItem extends net.minecraft.world.item.Item {
    TridentItem(Properties properties) {
        super(properties);
    }
}
