// Stand-in for Minecraft's Sensing: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

// Line-of-sight answers, cached for one tick.
public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    // host: forget last tick's answers
    public void tick() {
        seen.clear();
    }

    public boolean m_148306_(Entity entity) { // hasLineOfSight
        return seen.computeIfAbsent(entity, mob::m_142582_);
    }
}
