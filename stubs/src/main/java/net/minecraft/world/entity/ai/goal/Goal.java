// Stand-in for Minecraft's Goal: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_(); // canUse

    public boolean m_8045_() { // canContinueToUse
        return m_8036_();
    }

    public void m_8056_() {} // start

    public void m_8041_() {} // stop

    public void m_8037_() {} // tick

    public void m_7021_(EnumSet<Flag> flags) { // setFlags
        this.flags.clear();
        this.flags.addAll(flags);
    }

    // host: whether a goal with a lower priority number may take this goal's flags
    public boolean isInterruptable() {
        return true;
    }

    EnumSet<Flag> getFlags() { // host: for GoalSelector
        return flags;
    }
}
