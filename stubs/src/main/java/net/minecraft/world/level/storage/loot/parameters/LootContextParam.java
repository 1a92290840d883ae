// Stand-in for Minecraft's LootContextParam: only what veltatix calls, not the real one.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
    private final String name;

    LootContextParam(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
