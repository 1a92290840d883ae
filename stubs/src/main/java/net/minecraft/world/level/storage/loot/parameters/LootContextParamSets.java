// Stand-in for Minecraft's LootContextParamSets: only what veltatix calls, not the real one.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    public static final LootContextParamSet f_81414_ = new LootContextParamSet("fishing"); // FISHING
}
