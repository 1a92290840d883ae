// Stand-in for Minecraft's OpenDoorGoal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

// A walking mob that may open doors opens a closed door next to its feet, and (closeDoor) shuts it 20 ticks later.
public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private final boolean closeDoor;
    private BlockPos doorPos;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        this.mob = mob;
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean m_8036_() {
        if (!(mob.m_21573_() instanceof GroundPathNavigation nav) || !nav.canOpenDoors() || nav.m_26571_()) return false;
        BlockPos feet = mob.m_20183_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = feet.m_7918_(dx, 0, dz);
                BlockState state = mob.m_9236_().m_8055_(pos);
                // Any closed door in the 3x3 square at foot level counts here. Vanilla looks only
                // along the mob's path after a collision and skips doors that can't be opened by
                // hand.
                if (state.m_60734_() instanceof DoorBlock door && !door.isOpen(state)) {
                    doorPos = pos;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return closeDoor && forgetTime > 0;
    }

    @Override
    public void m_8056_() {
        forgetTime = 20;
        setOpen(true);
    }

    @Override
    public void m_8041_() {
        if (closeDoor) setOpen(false);
    }

    @Override
    public void m_8037_() {
        forgetTime--;
    }

    private void setOpen(boolean open) {
        BlockState state = mob.m_9236_().m_8055_(doorPos);
        if (state.m_60734_() instanceof DoorBlock door) door.setOpen(mob, mob.m_9236_(), state, doorPos, open);
    }
}
