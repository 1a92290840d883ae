// Stand-in for Minecraft's Witch: only what veltatix calls, not the real one.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Witch extends net.minecraft.world.entity.raid.Raider {
    public Witch(EntityType<? extends Witch> type, Level level) {
        super(type, level);
    }
}
