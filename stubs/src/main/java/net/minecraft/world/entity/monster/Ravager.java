// Stand-in for Minecraft's Ravager: only what veltatix calls, not the real one.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Ravager extends net.minecraft.world.entity.raid.Raider {
    public Ravager(EntityType<? extends Ravager> type, Level level) {
        super(type, level);
    }
}
