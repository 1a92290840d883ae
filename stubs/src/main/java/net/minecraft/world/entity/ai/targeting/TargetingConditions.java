// Stand-in for Minecraft's TargetingConditions: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

// host: who a mob may pick: alive, not itself, not a spectator, (combat) not a creative player,
// within range, passing the selector, (unless ignored) in line of sight.
public class TargetingConditions {
    private final boolean combat;
    private double range = -1;
    private Predicate<LivingEntity> selector;
    private boolean checkLineOfSight = true;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions selector(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public boolean test(LivingEntity looker, LivingEntity target) {
        if (target == looker || !target.m_6084_() || target.m_5833_()) return false;
        if (combat && target instanceof Player p && p.m_7500_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (looker == null) return true;
        // Minecraft scales range by target visibility, with a 2-block floor; here range is used
        // unchanged.
        if (range >= 0 && looker.m_20280_(target) > range * range) return false;
        if (!checkLineOfSight) return true;
        return looker instanceof Mob mob ? mob.m_21574_().m_148306_(target) : looker.m_142582_(target);
    }
}
