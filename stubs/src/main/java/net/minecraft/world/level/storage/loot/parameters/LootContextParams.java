// Stand-in for Minecraft's LootContextParams: only what veltatix calls, not the real one.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>("this_entity"); // THIS_ENTITY
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>("origin"); // ORIGIN
    public static final LootContextParam<ItemStack> f_81463_ = new LootContextParam<>("tool"); // TOOL
}
