// Stand-in for Minecraft's LootTable: only what veltatix calls, not the real one.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// one roll: one item, picked by weight
public class LootTable {
    static final LootTable EMPTY = new LootTable(Map.of());
    private final Map<Item, Integer> weights;

    LootTable(Map<Item, Integer> weights) {
        this.weights = weights;
    }

    public List<ItemStack> m_287195_(LootParams params) { // getRandomItems
        int total = weights.values().stream().mapToInt(Integer::intValue).sum();
        if (total == 0) return List.of();
        int r = params.level.f_46441_.m_188503_(total);
        for (Map.Entry<Item, Integer> e : weights.entrySet()) {
            if ((r -= e.getValue()) < 0) return List.of(new ItemStack(e.getKey()));
        }
        return List.of();
    }
}
