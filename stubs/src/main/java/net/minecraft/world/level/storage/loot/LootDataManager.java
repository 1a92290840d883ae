// Stand-in for Minecraft's LootDataManager: only what veltatix calls, not the real one.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

/**
 * Tables are fixed here; the game reads them from data packs.
 */
public class LootDataManager {
    // the built-in tables the mod rolls; any other id is the empty table
    private final Map<ResourceLocation, LootTable> tables = Map.of(
            BuiltInLootTables.f_78720_, new LootTable(Map.of(Items.COD, 60, Items.SALMON, 25, Items.PUFFERFISH, 13, Items.TROPICAL_FISH, 2)));

    public LootTable m_278676_(ResourceLocation id) { return tables.getOrDefault(id, LootTable.EMPTY); } // getLootTable
}
