// Stand-in for Minecraft's GroundPathNavigation: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors, canPassDoors = true;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    public void m_26477_(boolean canOpenDoors) { // setCanOpenDoors
        this.canOpenDoors = canOpenDoors;
    }

    public void m_148214_(boolean canPassDoors) { // setCanPassDoors
        this.canPassDoors = canPassDoors;
    }

    // host: OpenDoorGoal only works for a mob whose navigation may open and pass doors
    public boolean canOpenDoors() {
        return canOpenDoors && canPassDoors;
    }
}
